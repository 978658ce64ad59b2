/*
 * Starts the app's launcher activity and then calls each plug-in in turn, because the plug-ins
 * work through that activity. A notification is scheduled, then its alarm is fired by hand: the
 * PendingIntent is sent and the main looper idled, so the receiver posts the notification before
 * the list of notifications is printed. The advertising id is fetched on a worker thread that is
 * joined before going on. Last, the inline web view is shown and its client is given a deep link,
 * as the WebView would do on a navigation.
 */
package com.fenvinix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenvinix.notification.LocalNotification;
import com.fenvinix.plugin.googleadid.googleAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import plugin.auer.com.auerwebview.EtceteraPlugin;

/**
 * The start: plays the game's part under Robolectric. It launches the app's launcher activity
 * from the manifest and calls the plug-ins as the game's scripts would, printing what they return;
 * the messages Unity gets show in the log as "I/Unity". Not part of the test run:
 * mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        // Without this, Robolectric keeps log lines in memory and the "I/Unity" messages would not
        // be printed.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is resolved by name from the manifest's launch intent, so the example follows
        // whichever activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("launched " + activity.getClass().getName());

        int code = LocalNotification.scheduleNotification("{\"secondsFromNow\":30,\"requestCode\":7,\"text\":\"Your energy is full\"}");
        System.out.println("scheduleNotification returned " + code);
        // getNextScheduledAlarm takes the alarm off the shadow's list. Sending its PendingIntent
        // delivers the broadcast now, not 30 seconds later.
        shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        // The broadcast waits on the paused main looper. Idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        for (Notification posted : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("notification posted: " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        }

        // The id lookup throws on the main thread, so it runs here. join makes its Unity message
        // appear before the web view output.
        Thread worker = new Thread(() -> googleAd.GetAdsId("AdsManager", "OnAdsId", activity));
        worker.start();
        worker.join();

        EtceteraPlugin plugin = EtceteraPlugin.instance();
        plugin.inlineWebViewShow("https://example.com/", 0, 0, 320, 480, "DeepLinks", "OnDeepLink", "myapp://");
        System.out.println("inline web view shows " + plugin.inlineWebViewGetUrl());
        // The web view is the first child of the container that inlineWebViewShow adds as the
        // first child of the content view.
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "myapp://reward?gems=10");
        System.out.println("deep link taken by Unity: " + handled + "; web view still shows " + plugin.inlineWebViewGetUrl());
    }
}
