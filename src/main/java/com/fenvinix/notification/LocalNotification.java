/*
 * Schedules and cancels local notifications for a Unity game using AlarmManager.
 * scheduleNotification reads a JSON request and sets a one-shot alarm whose PendingIntent targets
 * AlarmManagerReceiver with the request code. It also records that code in private
 * SharedPreferences. cancelNotification cancels one alarm and clears its notification, while
 * cancelAllNotifications clears the bar and cancels every recorded code. Every method works
 * through the Activity that Unity currently holds.
 */
package com.fenvinix.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class LocalNotification {

    private final static String TAG = "LocalNotification";
    
    private final static int REQUEST_CODE = 1001;
    
    private static Activity getActivity(){
        return UnityPlayer.currentActivity;
    }
    
    /**
     * Expects JSON with secondsFromNow, requestCode and text, e.g.
     * {"secondsFromNow":60,"requestCode":7,"text":"Hi"}. Returns the request code on success, or
     * -1 when the JSON is malformed or a key is missing. Exceptions other than JSONException are
     * not caught here.
     */
    public static int scheduleNotification(String jsonString)
    {
        int requestCode = -1;
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            long secondsFromNow = jsonObject.getLong("secondsFromNow");
            requestCode = jsonObject.getInt("requestCode");
            String text = jsonObject.getString("text");
            
            Activity activity = getActivity();
            
            Intent notification = new Intent(activity, AlarmManagerReceiver.class);
			
			notification.putExtra("requestCode", requestCode);
			notification.putExtra("text", text);
			
            // The request code identifies the PendingIntent. FLAG_CANCEL_CURRENT drops any earlier
            // one with the same code and intent, so rescheduling code 7 replaces its previous
            // alarm instead of adding a second.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, notification, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // Seconds become wall-clock milliseconds, so 60 seconds adds 60000 ms. RTC uses
            // wall-clock time and does not wake the device, so the alarm is delivered once the
            // device is awake.
            long futureInMillis = System.currentTimeMillis() + secondsFromNow * 1000;
            alarmManager.set(AlarmManager.RTC, futureInMillis, pendingIntent);
            // The code is kept so that cancelAllNotifications can find this alarm again.
            SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // The set from getStringSet is copied before adding, since SharedPreferences does not
            // allow the returned instance to be modified.
            Set<String> codes = new HashSet<String>(prefs.getStringSet("requestCodes", new HashSet<String>()));
            codes.add(String.valueOf(requestCode));
            prefs.edit().putStringSet("requestCodes", codes).apply();
        } catch (JSONException e){
            e.printStackTrace();
            // Reset because requestCode may already have been read before a later key failed.
            requestCode = -1;
        }
        return requestCode;
    }
    
    public static void cancelNotification(int requestCode) {

        // First cancel the alarm...
       try {
           // An intent with the same component and request code matches the scheduled one, because
           // PendingIntent matching ignores extras. FLAG_UPDATE_CURRENT returns that existing
           // PendingIntent, or creates one if none exists.
           Intent notification = new Intent(getActivity(), AlarmManagerReceiver.class);
           PendingIntent sender = PendingIntent.getBroadcast(getActivity(), requestCode, notification, PendingIntent.FLAG_UPDATE_CURRENT);
           AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
           alarmManager.cancel(sender);
       } catch (Exception e) {
         Log.e(TAG, "Error cancelling notification: " + e.getMessage());
       }

       // Now remove it from the notification bar
       try {
    	   NotificationManager notifManager= (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    	   // Clears a notification whose id equals the request code. The code stays in the stored
    	   // set, so cancelAllNotifications cancels it again.
    	   notifManager.cancel(requestCode);
       } catch (Exception e) {
           Log.e(TAG, "Error cancelling notification part deux: " + e.getMessage());
       }
     }
	
    /**
     * The bar is cleared and the alarms of every scheduled code are cancelled in separate try
     * blocks, so one failing does not skip the other.
     */
    public static void cancelAllNotifications()
    {
        try {
     	   NotificationManager notifManager= (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
     	   notifManager.cancelAll();
        } catch (Exception e) {
            Log.e(TAG, "Error cancelling all notifications: " + e.getMessage());
        }
		
		try {
			AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
			SharedPreferences prefs = getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
			// Each stored code rebuilds the matching PendingIntent so its alarm can be cancelled.
			// The key is removed afterwards so the next schedule starts a new set.
			for (String code : prefs.getStringSet("requestCodes", new HashSet<String>())) {
				Intent intent = new Intent(getActivity(), AlarmManagerReceiver.class);
				PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(code), intent, 0);
				alarmManager.cancel(pendingUpdateIntent);
			}
			prefs.edit().remove("requestCodes").apply();
		} catch (Exception e) {
			Log.e(TAG, "Error cancelling all notifications: " + e.getMessage());
		}
     
    }
    
    
    
}
