/*
 * Tests EtceteraPlugin's inline web view and text-to-speech against a googleAd activity at hdpi
 * density. inlineWebViewShow adds one container under android.R.id.content, holding a
 * JavaScript-enabled WebView placed at the frame scaled by density. The WebView has a UnityBridge
 * interface that forwards page calls to inlineWebViewJSCallback, and a client that sends deep
 * links to a chosen game object. Unity's messages are read back from the "Unity" log tag.
 */
package plugin.auer.com.auerwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.fenvinix.plugin.googleadid.googleAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

/**
 * hdpi makes frames scale by 1.5, for example 10 → 15 and 300 → 450.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class EtceteraPluginTest {
    private static final String PAGE = "https://example.com/page";

    /**
     * instance() returns one shared object, so every test works on the same plugin.
     */
    private final EtceteraPlugin plugin = EtceteraPlugin.instance();
    private ViewGroup content;

    @Before
    public void startUnityActivity() {
        Activity activity = Robolectric.buildActivity(googleAd.class).setup().get();
        content = activity.findViewById(android.R.id.content);
    }

    private static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Shows PAGE at frame 10, 20, 300, 200 and returns the WebView, which is the first child of
     * the container added as content's first child.
     */
    private WebView show() {
        plugin.inlineWebViewShow(PAGE, 10, 20, 300, 200, "Game", "OnDeepLink", "myapp://");
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static void assertFrame(WebView webView, int left, int top, int width, int height) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // All four values are compared as one list, so a failure shows every one of them.
        assertEquals(List.of(left, top, width, height), List.of(params.leftMargin, params.topMargin, params.width, params.height));
    }

    @Test
    public void showPutsTheWebViewAtTheFrameTimesTheDensityAndLoadsTheUrl() {
        WebView webView = show();
        // getScreenDensity is expected to be 1 here, while the frame is scaled by 1.5: 10, 20,
        // 300, 200 become 15, 30, 450, 300.
        assertEquals(1, plugin.getScreenDensity());
        assertFrame(webView, 15, 30, 450, 300);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertEquals(PAGE, plugin.inlineWebViewGetUrl());
    }

    @Test
    public void thePagesBridgeReachesUnity() throws Exception {
        WebView webView = show();
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Robolectric records each object given to addJavascriptInterface under the name the page
        // uses.
        Object bridge = shadowOf(webView).getJavascriptInterface("UnityBridge");
        for (String name : new String[] {"sendMessage", "call"}) {
            Method method = bridge.getClass().getMethod(name, String.class);
            // setAccessible lets invoke work even if the bridge's class is not public.
            method.setAccessible(true);
            method.invoke(bridge, name + " from the page");
        }
        // sendMessage and call both pass their argument unchanged to inlineWebViewJSCallback on
        // EtceteraManager.
        assertEquals(List.of("EtceteraManager.inlineWebViewJSCallback: sendMessage from the page",
                "EtceteraManager.inlineWebViewJSCallback: call from the page"), unityMessages());
    }

    @Test
    public void deepLinksGoToUnityAndOtherUrlsLoad() {
        WebView webView = show();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "myapp://level/3"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/next"));
        assertEquals(List.of("Game.OnDeepLink: myapp://level/3"), unityMessages());
    }

    @Test
    public void setUrlAndSetFrameChangeTheOpenWebView() {
        WebView webView = show();
        plugin.inlineWebViewSetUrl("https://example.com/other");
        // The new frame is scaled too: 2, 4, 6, 8 times 1.5 give 3, 6, 9, 12.
        plugin.inlineWebViewSetFrame(2, 4, 6, 8);
        assertEquals("https://example.com/other", shadowOf(webView).getLastLoadedUrl());
        assertFrame(webView, 3, 6, 9, 12);
    }

    @Test
    public void showingTwiceLeavesOneWebViewAndCloseTakesItOut() {
        show();
        show();
        // A second show replaces the first container instead of adding another.
        assertEquals(1, content.getChildCount());
        plugin.inlineWebViewClose();
        assertEquals(0, content.getChildCount());
        // Once the view is closed, the URL getter gives null.
        assertNull(plugin.inlineWebViewGetUrl());
    }

    @Test
    public void ttsInitReportsTheEnginesStatus() {
        plugin.initTTS();
        // The listener comes from the last TextToSpeech that Robolectric saw created, the one
        // initTTS made. SUCCESS is reported as 1 and ERROR as 0.
        TextToSpeech.OnInitListener listener = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener();
        listener.onInit(TextToSpeech.SUCCESS);
        listener.onInit(TextToSpeech.ERROR);
        assertEquals(List.of("EtceteraManager.ttsInitialized: 1", "EtceteraManager.ttsInitialized: 0"), unityMessages());
    }

    @Test
    public void aSpokenTextReportsItsUtteranceId() {
        plugin.initTTS();
        plugin.speak("Hello", "greeting");
        // The main looper is idled before the check, so the completion report has run. Unity gets
        // the utterance id given to speak.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("EtceteraManager.ttsUtteranceCompleted: greeting"), unityMessages());
    }
}
