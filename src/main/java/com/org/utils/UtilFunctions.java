package com.org.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.org.database.SettingHelper;

import java.util.UUID;

/**
 * Network state and the device id. The id is made once, stored with SettingHelper and read back on
 * every later call and start.
 */
public class UtilFunctions {

	private static final String LOG_CLASS = "UtilFunctions";

	private static final String SOURCE_ANDROID_ID = "ANDROID_ID";
	private static final String SOURCE_RANDOM = "RANDOM";

	public static boolean isInternetAvailable(Context context) {
		String LOG_FUNCTION = "isInternetAvailable";
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			return false;
		}
	}

	public static synchronized String getUniqueDeviceID(Context context) {
		String deviceID = SettingHelper.getDeviceID(context);
		if (LibUtils.isEmptyString(deviceID)) {
			String source = SOURCE_ANDROID_ID;
			deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (deviceID != null) {
				deviceID = deviceID.replaceAll("[^A-Za-z0-9]", "");
			}
			if (LibUtils.isEmptyString(deviceID) || deviceID.matches("0+")) {
				source = SOURCE_RANDOM;
				deviceID = UUID.randomUUID().toString().replace("-", "");
			}
			SettingHelper.setDeviceID(context, deviceID);
			SettingHelper.setDeviceIDSource(context, source);
		}
		return deviceID;
	}

	public static String getUniqueDeviceIDSource(Context context) {
		getUniqueDeviceID(context);
		return SettingHelper.getDeviceIDSource(context);
	}
}
