/*
 * Answers device and app queries: package metadata (presence, label, version, icon) through
 * PackageManager, external storage mount state, system properties through SystemProperties, and
 * process or top-task lookups through ActivityManager. Package lookups catch a missing package,
 * log it via Debug and fall back to a default such as -1, an empty string or null, while the logo
 * checks all derive from one upper-cased property.
 */
package com.meltatia.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.meltatia.sdk.common.SystemProperties;

import java.util.List;

public class SystemUtil {
	/**
	 * Compared against the upper-cased ro.wp.logo value by the isLogo checks.
	 */
	public static final String LOGO_CUSTOM_AISINO="AISINO";
	public static final String LOGO_CUSTOM_MINSHNEG="MINSHENG";
	public static final String LOGO_CUSTOM_TONGLIAN_SH="TONGLIANSH";
	/**
	 * System property key read by getCustomSN.
	 */
	public static final String CUSTOM_SN="wp.customer.serialno";
	private static final String LOG_TAG = "SystemUtil";
	private static final String FILENAME_PROC_VERSION = "/proc/version";
	/**
	 * Returns true when the lookup on the caller's own package yields info; a
	 * NameNotFoundException or null result gives false.
	 */
	public static boolean existAPP(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Debug.debug(e.getMessage());
			return false;
		}
		return false;
	}

	public static String getAPPNameByPackageName(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageinfo = null;
		String appName = "";
		try {
			packageinfo = pm.getPackageInfo(packageName, 0);
			appName = (String) pm.getApplicationLabel(packageinfo.applicationInfo);
		} catch (PackageManager.NameNotFoundException e) {
			Debug.debug(e.getMessage());
		}
		// Logged at error level on every call, even on success; an unknown package logs and
		// returns an empty string.
		Log.e("SystemUtil", " appName " + appName);
	
		return appName;
	}

	public static int getAPPVersionCodeFromAPP(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// Stays -1 when the package cannot be found.
		int verCode = -1;
		try {
			PackageInfo packageinfo = pm.getPackageInfo(packageName, 0);
			verCode = packageinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.debug(e.getMessage());
		}
		return verCode;
	}

	public static String getAPPVersionNameFromAPP(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// Stays empty when the package lookup fails.
		String appVerName = "";
		try {
			PackageInfo packageinfo = pm.getPackageInfo(packageName, 0);
			appVerName = packageinfo.versionName;
			Log.d(LOG_TAG, "Version name " + appVerName);
		} catch (PackageManager.NameNotFoundException e) {
			Debug.debug(e.getMessage());
		}
		return appVerName;
	}

	public static Drawable getApkIconByPackageName(Context context, String packageName){
		// Stays null if the package is not found.
		Drawable drawable = null;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo(packageName, 0); //获取包构建信息
			ApplicationInfo ai = pi.applicationInfo;
			drawable = pm.getApplicationIcon(ai);
		} catch (PackageManager.NameNotFoundException e) {
			Debug.debug(e.getMessage());
		}
		return drawable;
	}
	


	/**
	 * Same check as innerSDCardMounted: true only when the state is MEDIA_MOUNTED, so read-only or
	 * removed storage gives false.
	 */
	public static boolean innerSDCardExist() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	public static boolean innerSDCardMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Unlike existAPP this catches any Exception, returning -1 for the caller's own version on any
	 * failure.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = -1;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (Exception e) {
			Debug.debug(e.getMessage());
		}
		return versionCode;
	}
	
	public static String getProperty(String key, String def) {
		return SystemProperties.get(key, def);
	}

	public static String getProperty(String key) {
		return SystemProperties.get(key);
	}
	
	public static boolean isRunningForeground(Context context, String pkgName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the single top task is inspected: the result is true when its top activity belongs
		// to pkgName.
		String cmpNameTemp = am.getRunningTasks(1).get(0).topActivity.getPackageName();
		if (!TextUtils.isEmpty(cmpNameTemp)) {
			if (cmpNameTemp.equals(pkgName)) {		
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The match is exact after upper-casing, e.g. a property value of minsheng passes.
	 */
	public static boolean isLogoMinsheng(){
		String logo=getSystemLogo();
		if(logo.equals(LOGO_CUSTOM_MINSHNEG)){
			return true;
		}
		return false;
	}
	
	public static boolean isLogoAisino(){
		String logo=getSystemLogo();
		if(logo.equals(LOGO_CUSTOM_AISINO)){
			return true;
		}
		return false;
	}
	
	public static boolean isLogoCUP() {
		String logo=getSystemLogo();
		if("CUP".equals(logo)) {
			return true;
		}
		return false;
	}

	public static String getCustomSN() {
		String customSN = getProperty(CUSTOM_SN);
		Log.d(LOG_TAG, "customSN is "+customSN);
		return customSN;
	}
	
	/**
	 * Upper-cased so each logo check compares against uppercase constants whatever the property's
	 * case.
	 */
	public static String getSystemLogo(){
		return getProperty("ro.wp.logo", "").toUpperCase();
	}
	
	/**
	 * Parses pID and scans running app processes for a matching pid, returning its process name; a
	 * non-numeric pID, any other exception, or no match yields null.
	 */
	public static String getPackageNameByPid(String pID, ActivityManager activityManager) {
		try {
			// A NumberFormatException here is caught below and logged at verbose level.
			int pid = Integer.parseInt(pID);
			List<ActivityManager.RunningAppProcessInfo> runApps = activityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo procInfo : runApps) {
				if (procInfo.pid == pid) {
					Log.v(LOG_TAG, "pid of package name " + procInfo.processName);
					return procInfo.processName;
				}
			}
		} catch (Exception e) {
			Log.v(LOG_TAG, "can not find" + pID + " of package name ");
		}
		return null;
	}

}
