/*
 * A plain helper class, not an Activity, whose one static method builds a JavaScript-enabled
 * WebView for the given activity. Placing the view and loading a page are left to the caller.
 */
package plugin.auer.com.auerwebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebView;

public class WebViewActivity
{
	// Pages reach the UnityBridge interface through JavaScript, so it is switched on.
	@SuppressLint("SetJavaScriptEnabled")
	public static WebView createWebView( Activity activity )
	{
		WebView webView = new WebView( activity );
		webView.getSettings().setJavaScriptEnabled( true );
		return webView;
	}
}
