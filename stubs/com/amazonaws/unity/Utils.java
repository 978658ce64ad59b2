// Replacement for com.amazonaws.unity.Utils, outside code that no registry serves: only the one
// method that AlarmManagerReceiver calls. It posts the text as a notification.
package com.amazonaws.unity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvinix.notification.R;

public class Utils {
    public static void showNotification(Context context, String text) {
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.noti_icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // One entry per distinct text: the same text fired again replaces its entry.
        manager.notify(text.hashCode(), notification);
    }
}
