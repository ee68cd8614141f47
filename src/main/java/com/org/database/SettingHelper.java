/*
 * Reads and writes single app settings in one private SharedPreferences file named by
 * Configurations.SHARED_PREFERENCES_NAME. Every getter fetches the file through getSettings and
 * returns a fixed default when the key was never stored, and every setter edits one key and calls
 * commit. Keys come from SettingConstants, and each getter reads the same key with the same type
 * its setter writes, so the pairs stay type-consistent.
 */
package com.org.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.org.utils.Configurations;

public class SettingHelper {

	/**
	 * Called by every accessor; Android caches the SharedPreferences object per file name within
	 * the process, so repeated calls share one in-memory copy.
	 */
	private static SharedPreferences getSettings(Context ctx) {
		// MODE_PRIVATE: only this app can read the file.
		SharedPreferences sp = ctx.getSharedPreferences(Configurations.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE); 		
		return sp;
	}
	
	// CurentCodeVersion Sharedpreference Fuction
	public static int getCurentCodeVersion(Context ctx) {
		SharedPreferences sp = getSettings(ctx);
		// -100 comes back until setCurentCodeVersion has been called at least once for this app's
		// data.
		int _curenCodeVersion = sp.getInt(SettingConstants.SP_CURENT_CODE_VERSION, -100);
		return _curenCodeVersion;
	}

	public static void setCurentCodeVersion(Context ctx, int codeVersion) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(SettingConstants.SP_CURENT_CODE_VERSION, codeVersion);
		// commit writes synchronously, so the value is on disk when this method returns.
		editor.commit();
	}
	
	// favorite_name Sharedpreference Fuction
	public static String getFavoriteName(Context ctx) {
		SharedPreferences sp = getSettings(ctx);
		// putString with a null value acts as remove, so setFavoriteName(ctx, null) makes this
		// return its null default again.
		String _favoriteName = sp.getString(SettingConstants.SP_FAVORITE_NAME, null);
		return _favoriteName;
	}

	public static void setFavoriteName(Context ctx, String favoriteName) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SettingConstants.SP_FAVORITE_NAME, favoriteName);
		editor.commit();
	}

	// isFirstLaunch Sharedpreference Fuction
	public static boolean isFirstLaunch(Context ctx) {
		SharedPreferences sPrefs = getSettings(ctx);
		// Defaults to true, so a device that never called setFirstLaunch counts as a first launch.
		boolean _isFirstLaunch = sPrefs.getBoolean(SettingConstants.SP_FIRST_LAUNCH, true);
		return _isFirstLaunch;
	}

	public static void setFirstLaunch(Context ctx, boolean isFirstLaunch) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SettingConstants.SP_FIRST_LAUNCH, isFirstLaunch);
		editor.commit();
	}
	
	// isFirstDBReady Sharedpreference Fuction
	public static boolean isFirstDBReady(Context ctx) {
		SharedPreferences sPrefs = getSettings(ctx);
		// Defaults to false, the opposite of isFirstLaunch, so until setFirstDBReady(ctx, true) is
		// called the database counts as not ready.
		boolean _isFirstDBReady = sPrefs.getBoolean(SettingConstants.SP_FIRST_DB_READY, false);
		return _isFirstDBReady;
	}

	public static void setFirstDBReady(Context ctx, boolean isFirstDBReady) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SettingConstants.SP_FIRST_DB_READY, isFirstDBReady);
		editor.commit();
	}

	// c2dmKey Sharedpreference Fuction
	public static String getRegistrationID(Context ctx) {
		SharedPreferences sp = getSettings(ctx);
		String _registrationID = sp.getString(SettingConstants.SP_REGISTRATION_ID, null);
		return _registrationID;
	}

	public static void setRegistrationID(Context ctx, String registrationID) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SettingConstants.SP_REGISTRATION_ID, registrationID);
		editor.commit();
	}
	
	// DeviceId Sharedpreference Fuction
	public static String getDeviceID(Context ctx) {
		SharedPreferences sp = getSettings(ctx);
		// null means no device ID has been stored; setDeviceID(ctx, null) returns it to that
		// state.
		String _deviceID = sp.getString(SettingConstants.SP_DEVICE_ID, null);
		return _deviceID;
	}

	public static void setDeviceID(Context ctx, String deviceID) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SettingConstants.SP_DEVICE_ID, deviceID);
		editor.commit();
	}

	// DeviceIdSource Sharedpreference Fuction
	public static String getDeviceIDSource(Context ctx) {
		SharedPreferences sp = getSettings(ctx);
		String _deviceIDSource = sp.getString(SettingConstants.SP_DEVICE_ID_SOURCE, null);
		return _deviceIDSource;
	}

	public static void setDeviceIDSource(Context ctx, String deviceIDSource) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SettingConstants.SP_DEVICE_ID_SOURCE, deviceIDSource);
		editor.commit();
	}
	
	// Flag keyed by the product ID
	public static Boolean getPrefs(Context ctx) {
		SharedPreferences sp = getSettings(ctx);
		// The key is SettingConstants.SP_PREFERENCES_KEY, so which flag is read depends on that
		// field's value at call time.
		Boolean flag = sp.getBoolean(SettingConstants.SP_PREFERENCES_KEY, false);
		return flag;
	}

	public static void setPrefs(Context ctx, Boolean preferencesKeyFlag) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		// preferencesKeyFlag must not be null: putBoolean takes a primitive, and unboxing null
		// throws NullPointerException.
		editor.putBoolean(SettingConstants.SP_PREFERENCES_KEY, preferencesKeyFlag);
		editor.commit();
	}
	
	// InstallUpdateTime sharedpreference functions
	public static String getInstallUpdateTime(Context ctx) {
		SharedPreferences sp = getSettings(ctx);
		// Example: after setInstallUpdateTime(ctx, null) the key is removed, so this returns "Not
		// Available" rather than null.
		String _installUpdateTime = sp.getString(SettingConstants.SP_INSTALL_UPDATE_TIME, "Not Available");
		return _installUpdateTime;
	}

	public static void setInstallUpdateTime(Context ctx, String installUpdateTime) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SettingConstants.SP_INSTALL_UPDATE_TIME, installUpdateTime);
		editor.commit();
	}
	
	// LastSyncTime sharedpreference functions
	public static String getLastSyncTime(Context ctx) {
		SharedPreferences sp = getSettings(ctx);
		// The stored text comes back as written; no time parsing happens here.
		String _lastSyncTime = sp.getString(SettingConstants.SP_LAST_SYNC_TIME, "Not Available");
		return _lastSyncTime;
	}

	public static void setLastSyncTime(Context ctx, String lastSyncTime) {
		SharedPreferences sp = getSettings(ctx);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(SettingConstants.SP_LAST_SYNC_TIME, lastSyncTime);
		editor.commit();
	}	
}
