/*
 * Extends the plugin base with text-to-speech and an inline WebView overlay that Unity can show,
 * move, navigate and close. UI work runs inside runSafelyOnUiThread, and results go back through
 * UnitySendMessage. Those results are the TTS init status, finished utterance ids, and strings
 * posted by page JavaScript through the UnityBridge object. Static lifecycle hooks keep a
 * foreground flag, and onNewIntent stores the latest intent on the shared instance. The overlay
 * lives in _webView and _webViewLayout, which show sets and close clears.
 */
package plugin.auer.com.auerwebview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

@SuppressLint("DefaultLocale")
public class EtceteraPlugin extends EtceteraPluginBase
		implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener
{
	// tracks whether the app is in the foreground
	private static boolean _isAppInForeground;
	/**
	 * The four lifecycle hooks only flip the flag: start and resume set it, stop and pause clear
	 * it.
	 */
	public static void onStart()
	{
		_isAppInForeground = true;
	}
	public static void onResume()
	{
		_isAppInForeground = true;
	}
	public static void onStop()
	{
		_isAppInForeground = false;
	}
	public static void onPause()
	{
		_isAppInForeground = false;
	}

	private Intent _lastIntent;

	private WebView _webView;
	private RelativeLayout _webViewLayout;

	public boolean isAmazonAppStore = false;


	@SuppressLint("InlinedApi")
	private int _alertTheme = 1;


	/**
	 * Static, so it stores the intent on the shared object from instance(). Only the latest intent
	 * is kept.
	 */
	public static void onNewIntent(Intent intent)
	{
		Log.i(TAG, "got new intent: " + intent);
		instance()._lastIntent = intent;
	}
	/**
	 * Density is truncated to int, so 1.5 becomes 1 and 2.75 becomes 2. The inline web view's
	 * frame is scaled by the exact density instead.
	 */
	public int getScreenDensity(){
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		return (int)metrics.density;
	}


	/// TTS
	private TextToSpeech _tts;

	// starts the engine for the current activity; onInit reports the outcome to Unity
	public void initTTS()
	{
		_tts = new TextToSpeech(getActivity(), this);
		_tts.setOnUtteranceCompletedListener(this);
	}

	// onUtteranceCompleted reports utteranceId to Unity when the text has been spoken
	public void speak( String text, String utteranceId )
	{
		// _tts is only created by initTTS, so that must run first. QUEUE_FLUSH drops anything
		// still queued or speaking in favour of this text.
		_tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
	}


	/// TTS Callbacks
	public void onInit(int status)
	{
		// Reports "1" to ttsInitialized for SUCCESS and "0" for any other status.
		if( status == TextToSpeech.SUCCESS )
			UnitySendMessage("ttsInitialized", "1");
		else
			UnitySendMessage("ttsInitialized", "0");
	}
	public void onUtteranceCompleted( String utteranceId )
	{
		UnitySendMessage("ttsUtteranceCompleted", utteranceId);
	}
	
	@SuppressLint("AddJavascriptInterface")
	public void inlineWebViewShow( final String url, final int x, final int y, final int width, final int height, final String objectName, final String methodName, final String scheme ) {
		// An existing overlay is closed first so the fields refer to a single inline web view.
		if( _webViewLayout != null )
			inlineWebViewClose();
		
		// thread trampoline
		runSafelyOnUiThread(new Runnable() { public void  run(){
			// Frame values are multiplied by the display density and rounded. For example, x=10
			// and width=300 at density 2.0 give a 20 px left margin and a 600 px width.
			float density = getActivity().getResources().getDisplayMetrics().density;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( Math.round(width*density), Math.round(height*density) );
			params.leftMargin = Math.round(x*density);
			params.topMargin = Math.round(y*density);
			_webView = WebViewActivity.createWebView(getActivity());

           	// The client sends URLs matching scheme to objectName.methodName instead of loading
           	// them.
           	AuerWebViewClient auerWebClient = new AuerWebViewClient();
        	auerWebClient.setupDeepLinkUnityCallback(objectName, methodName, scheme);
        	
            _webView.setWebViewClient(auerWebClient);
			// Page JavaScript reaches this object as window.UnityBridge. sendMessage and call both
			// forward their string to inlineWebViewJSCallback, and test only logs.
			_webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void sendMessage(String str) {
					Log.i(TAG, "received a message from JS: " + str);
					UnitySendMessage("inlineWebViewJSCallback", str);
				}

				@JavascriptInterface
				public void call(String str) {
					Log.i(TAG, "received a message from JS to the call method: " + str);
					UnitySendMessage("inlineWebViewJSCallback", str);
				}
				
				@JavascriptInterface
				public void test() {
					Log.i(TAG, "received a message from JS to the test method");
				}
			}, "UnityBridge");
			
            // The web view sits in a full-screen RelativeLayout added over the activity content,
            // so its margins place it from the top-left of the content area.
            _webViewLayout = new RelativeLayout(getActivity());
			_webView.setLayoutParams( params );

            _webViewLayout.addView( _webView, params );

			getActivity().addContentView(_webViewLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

			_webView.loadUrl( url );
			Log.i(TAG, "webview is created and in the view hierarchy. javascript listener added.");
		}});		
	}


	public void inlineWebViewClose()
	{
		// The null check runs on the calling thread, while the views are removed later on the UI
		// thread.
		if( _webViewLayout!=null ) {

			runSafelyOnUiThread(new Runnable() { public void  run(){

				_webViewLayout.removeAllViews();
				
				// The layout was added with addContentView, so its parent is the content frame. It
				// is detached from there before the fields are cleared.
				FrameLayout parentView = (FrameLayout) _webViewLayout.getParent();
				if(parentView != null) {
				    parentView.removeView(_webViewLayout);
				}
				
				_webViewLayout.removeAllViews();
				// Clearing both fields makes later setUrl and setFrame calls do nothing and makes
				// getUrl return null until the next show.
				_webViewLayout = null;
				_webView = null;
				
			}});
		}
	}


	public void inlineWebViewSetUrl( final String url )
	{
		if( _webView != null )
		{
			runSafelyOnUiThread(new Runnable() {
				public void run(){
					Log.i(TAG, "webview url changing to: " + url);
					_webView.loadUrl( url );
				};
			});
		}
	}
	
	
	public String inlineWebViewGetUrl()
	{
		// Null when no inline web view is shown.
		return _webView == null ? null : _webView.getUrl();
	}
	
	
	public void inlineWebViewSetFrame( final int x, final int y, final int width, final int height ) 
	{
		if( _webView != null )
		{
			runSafelyOnUiThread(new Runnable() { public void  run(){
				float density = getActivity().getResources().getDisplayMetrics().density;
				// Reuses the RelativeLayout.LayoutParams set in inlineWebViewShow and scales the
				// new frame by density the same way.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) _webView.getLayoutParams();
				params.leftMargin = Math.round(x*density);
				params.topMargin = Math.round(y*density);
				params.width = Math.round(width*density);
				params.height = Math.round(height*density);
				_webView.setLayoutParams( params );
			}});
		}
	}
	

	
}
