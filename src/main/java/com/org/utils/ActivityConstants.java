/*
 * Holds process-wide shared state and string keys for passing data between screens. The mutable
 * static fields carry configuration and sync flags that other classes set and read. The final
 * strings name intent extras, navigation types and sync modes. Two device identifiers are computed
 * through UtilFunctions on first request and then cached for the life of the process.
 */
package com.org.utils;

import android.content.Context;

import java.util.HashMap;

public class ActivityConstants {

	/**
	 * These static fields are shared by every caller in the process and return to these initial
	 * values only when a new process starts.
	 */
	public static String CONFIG_ISSUES = "";
	public static String CONFIG_PUBLISH_TIMES = "";
	public static boolean SYNC_STATUS = false;
	public static boolean SYNC_FULL = false;
	public static boolean SHOW_PROGRESS = false;
	public static HashMap<String, String> SEARCH_ENABLED_ISSUES = new HashMap<String, String>();

	// keys for intent arguments
	public static final String INTENT_URL = "Url";
	public static final String INTENT_HTML = "Html";
	public static final String INTENT_IS_URL = "IsURL";
	public static final String INTENT_IS_HTML = "IsHTML";
	public static final String INTENT_ARTICLE_ID = "Article_ID";
	public static final String INTENT_ISSUE_ID = "Issue_ID";
	public static final String INTENT_MAG_ID = "MAG_ID";
	public static final String INTENT_PARENT_DIR = "ParentDir";
	public static final String INTENT_UPDATE_MENU = "UpdateMenu";
	public static final String INTENT_PUSH_HTML = "PushHtml";
	public static final String INTENT_PUSH_URL = "PushUrl";
	public static final String INTENT_PUSH_MESSAGE = "PushMessage";
	public static final String INTENT_PUSH_LABEL = "PushLabel";
	public static final String INTENT_BADGE = "badge";
	public static final String INTENT_MENU_TYPE = "menu_type";
	public static final String INTENT_QR_URL = "qrurl";
	public static final String INTENT_QR = "qr";
	public static final String INTENT_REG = "reg";
	
	public static final String CONFIG_URL = "config_url";

	public static final String INTENT_BACKGROUND = "background";
	public static final String INTENT_ENABLE_FAVORITE = "enable_favorite";
	public static final String INTENT_TEXT_COLOR = "text_color";

	/* nav types */
	public static final String NAV_TYPE_RECENT_ISSUE = "recent_issue";
	public static final String NAV_TYPE_MORE_ISSUES = "more_issues";
	public static final String NAV_TYPE_RECENT_ARTICLE = "one_article";

	/* types of syncing */
	public static final String SYNC_ALL_1 = "1";
	public static final String SYNC_ALL_0 = "0";

	/**
	 * Returns the cached source value and fills it on the first call. If UtilFunctions returns
	 * null, the cache stays empty and the next call asks again.
	 */
	public static String getDEVICE_ID_SOURCE(Context context) {
		if (DEVICE_ID_SOURCE == null) {
			initDEVICE_ID_SOURCE(context);
		}
		return DEVICE_ID_SOURCE;
	}
	/**
	 * The null check here, as well as in the getter, means that calling init and then the getter
	 * computes the value only once. A value already cached is never replaced by init.
	 */
	public static void initDEVICE_ID_SOURCE(Context context) {
		if (DEVICE_ID_SOURCE == null) {
			DEVICE_ID_SOURCE = UtilFunctions.getUniqueDeviceIDSource(context);
		}
	}
	private static void setDEVICE_ID_SOURCE(String _DEVICE_ID_SOURCE) {
		DEVICE_ID_SOURCE = _DEVICE_ID_SOURCE;
	}
	private static String DEVICE_ID_SOURCE = null;

	/**
	 * Uses the same lazy pattern as the source value. The first non-null result fixes DEVICE_ID
	 * for the rest of the process, so later results from UtilFunctions are never seen.
	 */
	public static String getDEVICE_ID(Context context) {
		if (DEVICE_ID == null) {
			initDEVICE_ID(context);
		}
		return DEVICE_ID;
	}
	public static void initDEVICE_ID(Context context) {
		if (DEVICE_ID == null) {
			DEVICE_ID = UtilFunctions.getUniqueDeviceID(context);
		}
	}
	private static void setDEVICE_ID(String _DEVICE_ID) {
		DEVICE_ID = _DEVICE_ID;
	}
	private static String DEVICE_ID = null;
}
