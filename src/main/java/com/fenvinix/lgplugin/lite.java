/*
 * Reads package information for the host app. One static method returns the hash code of the app's
 * own first signing certificate. The other tells whether a given package is installed. Both take
 * the caller's Activity.
 */
package com.fenvinix.lgplugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class lite
{
	private static final  String tag = "Unity Plugin";


	/**
	 * Returns the hashCode of the first signature of the app's own package. If the lookup or the
	 * array access throws, the exception is printed and 0 is returned.
	 */
	public static int isGoodToEat(Activity activity)
	{
		Context otherContext = activity.getApplicationContext();
		PackageManager otherPackageManager = otherContext.getPackageManager();
		int isValidInt = 0;

		PackageInfo otherPackageInfo;
		try {
			otherPackageInfo = otherPackageManager.getPackageInfo( otherContext.getPackageName(), PackageManager.GET_SIGNATURES);

			int sigHashCode = otherPackageInfo.signatures[0].hashCode();
			isValidInt = sigHashCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		return isValidInt;

	}

	/**
	 * 判断App是否安装
	 *
	 * @param activity 当前应用界面
	 * @param packageName 目标App的包名
	 * @return 是否安装
	 */
	public static boolean isAppInstalled(Activity activity, String packageName) {
		boolean installedAppExists = false;
		PackageManager packageManager = activity.getPackageManager();
		try {
			// GET_ACTIVITIES is only a lookup flag here. Reaching the next line means the package
			// was found, and NameNotFoundException gives false.
			packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installedAppExists = true;
		} catch (PackageManager.NameNotFoundException e) {
			installedAppExists = false;
		}
		return installedAppExists;
	}

}
