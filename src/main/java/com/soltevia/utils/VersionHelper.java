/*
 * Reads the app's versionName and versionCode once and caches them in static fields. A versionName
 * of "2.3" yields "android_2.3". versionCode is set only as a side effect of the first getVersion
 * call, so it reads 0 until that call.
 */
package com.soltevia.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.soltevia.ui.MainActivity;

public class VersionHelper {
	private static String version;
	public static int versionCode;
	public static String getVersion(){
		try {
			if(version == null) {
                PackageInfo pInfo = MainActivity.getAppContext().getPackageManager().getPackageInfo(MainActivity.getAppContext().getPackageName(), 0);
                version = "android_" + pInfo.versionName;
                versionCode = pInfo.versionCode;
            }
			return version;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("SolteViaLog", e.getMessage(), e);
			throw new RuntimeException(e);
		}
	}
}
