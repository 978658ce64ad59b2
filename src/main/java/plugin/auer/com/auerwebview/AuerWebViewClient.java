/*
 * Intercepts page navigations in a WebView. URLs starting with a configured scheme are sent to a
 * Unity object and method instead of being loaded. setupDeepLinkUnityCallback must be called
 * before navigation starts.
 */
package plugin.auer.com.auerwebview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class AuerWebViewClient extends WebViewClient {
    String deepLinkUnityObjName;
    String deepLinkUnityMethodName;
    String deepLinkScheme;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = false;
        if( url != null && url.startsWith(deepLinkScheme) && deepLinkUnityMethodName != null && deepLinkUnityObjName != null ) {
            	UnityPlayer.UnitySendMessage(deepLinkUnityObjName, deepLinkUnityMethodName, url);
            	ret = true;
        }
        return ret;
    }
    
    public void setupDeepLinkUnityCallback(String objName, String methodName, String scheme) {
    	deepLinkUnityObjName = objName;
    	deepLinkUnityMethodName = methodName;
    	deepLinkScheme = scheme;
    }
}
