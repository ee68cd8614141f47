package com.org.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.galmevel.hdmeeting.R;

public class LibInfo {

	private final static String LOG_CLASS = "LibInfo";

	/**
	 * This method is used for getting App Version from Manifest file If there is
	 * any issue then default value of app version is set to 1
	 * 
	 * @param cntx
	 * @return App version value as a string
	 */
	public static String getAppVersion(Context cntx) {

		// Returns versionCode as text. getAppVersionNumber catches its own errors and falls back
		// to 1, so a failed lookup yields "1".
		String LOG_FUNCTION = "getAppVersion";

		String appVersion = "1";

		try {

			appVersion = String.valueOf(getAppVersionNumber(cntx));
		} catch (Exception e) {

			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}

		return appVersion;
	}

	/**
	 * This method is used by getAppVersion() method as a source of app Version
	 * Number fetching .
	 * 
	 * @param cntx
	 * @return App Version Number configured in Manifest file
	 */
	public static int getAppVersionNumber(Context cntx) {

		String LOG_FUNCTION = "getAppVersionNumber";

		int appVersionNumber = 1;

		try {

			// ---get the package info---
			PackageManager pm = cntx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(cntx.getPackageName(), 0);
			// versionCode is the integer build number; it stays 1 if the lookup throws.
			appVersionNumber = pi.versionCode;
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		return appVersionNumber;
	}

	public static String getAppVersionName(Context cntx) {

		String LOG_FUNCTION = "getAppVersionName";

		String appVersionName = "Not Available";

		try {

			// ---get the package info---
			PackageManager pm = cntx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(cntx.getPackageName(), 0);
			// Concatenating with "" turns a null versionName into "null". "Not Available" is
			// returned only when the lookup throws.
			appVersionName = "" + pi.versionName;
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
		return appVersionName;
	}

	public static String getProductID() {

		return Configurations.PRODUCT_ID;
	}

	public static String getProductName(Context context) {

		return context.getResources().getString(R.string.app_name);
	}

	public static String getDeviceID(Context context) {

		return ActivityConstants.getDEVICE_ID(context);
	}

	public static String getDeviceIDSource(Context context) {

		return ActivityConstants.getDEVICE_ID_SOURCE(context);
	}

	public static String getDeviceHardwareName() {

		return Build.DEVICE;
	}

}
