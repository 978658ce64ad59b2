// Stand-in for Unity's Android player (com.unity3d.player.UnityPlayer): only what the plug-ins call.
// Messages for the game's scripts are written to the Android log under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
