/*
 * Tests googleAd's two GetAdsId calls. The three-argument form looks up the advertising id and
 * sends it to the named game object and method through UnitySendMessage. It also stores the id,
 * which the no-argument form returns. Unity's messages are read back from the "Unity" log tag.
 */
package com.fenvinix.plugin.googleadid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdTest {
    private Activity activity;

    @Before
    public void startUnityActivity() {
        activity = Robolectric.buildActivity(googleAd.class).setup().get();
    }

    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void offTheMainThreadTheIdReachesUnityAndIsReturned() throws Exception {
        // A one-element array lets the lambda pass its result out of the worker. After join, that
        // write is visible to this thread.
        String[] returned = new String[1];
        // Off the main thread the lookup succeeds. Unity gets "Ads.OnAdsId: " followed by the same
        // non-empty id that the getter returns.
        Thread worker = new Thread(() -> {
            googleAd.GetAdsId("Ads", "OnAdsId", activity);
            returned[0] = googleAd.GetAdsId();
        });
        worker.start();
        worker.join();
        assertFalse(returned[0].isEmpty());
        assertEquals(List.of("Ads.OnAdsId: " + returned[0]), unityMessages());
    }

    @Test
    public void onTheMainThreadTheIdIsEmpty() {
        // On the main thread the lookup throws IllegalStateException, and the exception still
        // reaches the caller. Unity still gets an empty id, and the stored id stays empty.
        assertThrows(IllegalStateException.class, () -> googleAd.GetAdsId("Ads", "OnAdsId", activity));
        assertEquals(List.of("Ads.OnAdsId: "), unityMessages());
        assertEquals("", googleAd.GetAdsId());
    }
}
