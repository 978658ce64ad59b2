/*
 * Fetches the Google advertising ID through Play services for Unity. One overload sends it to a
 * named GameObject method and the other returns it. Both use UnityPlayer.currentActivity and yield
 * an empty string when one of the caught Play services exceptions occurs.
 */
package com.fenvinix.plugin.googleadid;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;

public class googleAd extends UnityPlayerActivity {

    /**
     * Sends the result to prefabName.funcName via UnitySendMessage. The finally block sends ""
     * after a caught exception, and also before an unchecked exception propagates.
     */
    public static void GetAdsId(final String prefabName ,final String funcName, Context context)
    {
        AdvertisingIdClient.Info adInfo = null;
        boolean isOK = false;
        try {
            // getAdvertisingIdInfo blocks on Play services and is meant to be called off the main
            // thread.
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
            isOK = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }finally {
            // isOK is only true when getAdvertisingIdInfo returned, so adInfo is set.
            if (isOK && adInfo != null){
                UnityPlayer.UnitySendMessage(prefabName, funcName, adInfo.getId());
            }else{
                UnityPlayer.UnitySendMessage(prefabName, funcName, "");
            }
        }
    }

    /**
     * 获取对应的Id
     * */
    public static String GetAdsId()
    {
        AdvertisingIdClient.Info adInfo = null;
        boolean isOK = false;
        try {
            adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
            isOK = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }finally {
            // Returning from finally discards any exception still in flight, unchecked ones
            // included, so this overload returns a string instead of throwing.
            if (isOK && adInfo != null){
                return adInfo.getId();
            }else{
                return "";
            }
        }
    }

}
