/*
 * Gives the plug-in one shared EtceteraPlugin and the helpers it is built on: the current Unity
 * activity, messages to the EtceteraManager game object, and UI-thread runs that log an exception
 * rather than throw it. getActivity reads UnityPlayer.currentActivity on every call, so that field
 * must be set before runSafelyOnUiThread is used.
 */
package plugin.auer.com.auerwebview;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class EtceteraPluginBase
{
	protected static final String TAG = "EtceteraPlugin";

	// the Unity game object that receives this plug-in's messages
	private static final String UNITY_OBJECT_NAME = "EtceteraManager";

	private static EtceteraPlugin _instance;


	/**
	 * Created on the first call and then returned on every later call, so all callers share one
	 * plugin and its state.
	 */
	public static EtceteraPlugin instance()
	{
		if( _instance == null )
			_instance = new EtceteraPlugin();

		return _instance;
	}


	protected Activity getActivity()
	{
		return UnityPlayer.currentActivity;
	}


	protected void UnitySendMessage( String method, String message )
	{
		UnityPlayer.UnitySendMessage( UNITY_OBJECT_NAME, method, message );
	}


	// runs on the activity's UI thread. An exception is logged, not thrown.
	protected void runSafelyOnUiThread( final Runnable runnable )
	{
		getActivity().runOnUiThread(new Runnable() { public void  run(){
			try {
				runnable.run();
			} catch (Exception e) {
				Log.e(TAG, "exception running on the UI thread: " + e);
			}
		}});
	}
}
