/*
 * Receives the alarm broadcast set up by LocalNotification and passes the scheduled text from the
 * intent extras to Utils.showNotification.
 */
package com.fenvinix.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.amazonaws.unity.Utils;

public class AlarmManagerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.i("Auer-AlarmManagerReceiver", "got notification while we are NOT running so posting now");

		// Any failure, such as an intent without extras, is caught and logged so the receiver does
		// not crash.
		try {
			Bundle bundle = intent.getExtras();

	        Utils.showNotification(context, bundle.getString("text"));


        } catch (Exception e) {
            Log.i("Auer-AlarmManagerReceiver", "Exception creating and sending notification: " + e);
        }
    }
}
