/*
 * Drives LocalNotification under Robolectric. scheduleNotification parses JSON holding
 * secondsFromNow, requestCode and text. It returns the code, or -1 on failure, and keeps one
 * AlarmManager alarm per code, whose PendingIntent carries the text. Sending that PendingIntent
 * and idling the main looper runs AlarmManagerReceiver, which posts the text as a notification.
 * cancelNotification and cancelAllNotifications remove alarms, and cancelAll also removes posted
 * notifications. Each test first launches a googleAd activity and reads alarms and notifications
 * through its shadows.
 */
package com.fenvinix.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.fenvinix.plugin.googleadid.googleAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
    /**
     * 60 seconds, code 5, text Hi. Other tests make variants by replacing "Hi" or "5" in this
     * string.
     */
    private static final String HI = "{\"secondsFromNow\":60,\"requestCode\":5,\"text\":\"Hi\"}";

    private Activity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startUnityActivity() {
        activity = Robolectric.buildActivity(googleAd.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
    }

    @Test
    public void scheduleSetsOneAlarmSecondsFromNow() {
        // now is read before scheduling, so the trigger time minus now is at least 60 000 ms. The
        // 1 000 ms of slack covers the time the call itself takes.
        long now = System.currentTimeMillis();
        assertEquals(5, LocalNotification.scheduleNotification(HI));
        assertEquals(1, alarms.getScheduledAlarms().size());
        long delay = alarms.peekNextScheduledAlarm().triggerAtTime - now;
        assertTrue("delay " + delay, delay >= 60_000 && delay < 61_000);
    }

    @Test
    public void badJsonOrAMissingKeySetsNoAlarm() {
        // The first string is cut off and the second has no text. Both give -1 and leave no alarm.
        assertEquals(-1, LocalNotification.scheduleNotification("{\"secondsFromNow\":60,"));
        assertEquals(-1, LocalNotification.scheduleNotification("{\"secondsFromNow\":60,\"requestCode\":5}"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void schedulingACodeAgainLeavesOneAlarmWithTheNewerText() {
        LocalNotification.scheduleNotification(HI);
        // The same code 5 with new text: the count stays 1 and the saved intent holds "Bye", so
        // rescheduling a code replaces its alarm.
        LocalNotification.scheduleNotification(HI.replace("Hi", "Bye"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("Bye", shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getStringExtra("text"));
    }

    @Test
    public void theFiredAlarmPostsItsTextAndCancelAllClearsItAndThePendingAlarms() throws Exception {
        LocalNotification.scheduleNotification(HI);
        // The fired alarm is taken off the shadow's list, so the code 8 alarm scheduled next is
        // the only one left pending.
        alarms.getNextScheduledAlarm().operation.send();
        LocalNotification.scheduleNotification(HI.replace("5", "8"));
        // The broadcast from send() is delivered only when the paused main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Hi", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.noti_icon, posted.getSmallIcon().getResId());
        // This must remove the posted "Hi" notification and also the code 8 alarm that is still
        // pending.
        LocalNotification.cancelAllNotifications();
        assertEquals(0, notifications.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void anIntentWithoutExtrasPostsNothing() {
        // An explicit broadcast with no text extra: the receiver must post nothing.
        activity.sendBroadcast(new Intent(activity, AlarmManagerReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }

    @Test
    public void cancelNotificationRemovesThatAlarm() {
        LocalNotification.scheduleNotification(HI);
        // Cancelling code 5 removes the one alarm scheduled under that code.
        LocalNotification.cancelNotification(5);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
