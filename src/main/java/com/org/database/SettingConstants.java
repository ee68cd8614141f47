/*
 * Holds the key strings under which SettingHelper stores each app setting in SharedPreferences.
 */
package com.org.database;

import com.org.utils.LibInfo;

public class SettingConstants {
	/**
	 * Read once from LibInfo when the class loads and not final, so SettingHelper uses whatever
	 * value it holds at call time.
	 */
	public static String SP_PREFERENCES_KEY= LibInfo.getProductID();
	public static final String SP_DEVICE_ID = "DeviceId";
	public static final String SP_CURENT_CODE_VERSION = "CurentCodeVersion";
	public static final String SP_FAVORITE_NAME = "favorite_name";
	public static final String SP_FIRST_LAUNCH = "isFirstLaunch";
	public static final String SP_FIRST_DB_READY = "isFirstDBReady";	
	public static final String SP_REGISTRATION_ID = "c2dmKey";
	public static final String SP_DEVICE_ID_SOURCE = "DeviceIdSource";
	public static final String SP_INSTALL_UPDATE_TIME = "InstallUpdateTime";
	public static final String SP_LAST_SYNC_TIME = "LastSyncTime";	
	
}
