/*
 * Shared key names and values for server requests, for sighting records and for messages between
 * the embedded web pages and native code. It also holds a few mutable counters and device fields
 * that keep process-wide state.
 */
package com.org.utils;

public class Constants {

	public static final String EMULATOR_ID = "000000000000000";
	/**
	 * Starts empty and is filled elsewhere. Because it is static and non-final, one assignment is
	 * seen by every class in the process.
	 */
	public static String DEVICE_IMEI = "";

	public static int TOTAL_ARTICLES = 0;
	public static boolean FIRST_TIME_INSTALL = false;
	
	/**
	 * Download progress counters and their percentages. These are plain ints with no bounds, so
	 * keeping each percentage within 0 to 100 is up to whoever writes them.
	 */
	public static int DOWNLOADED_ARTICLES = 0;
	public static int DOWNLOADED_ARTICLES_PERCENTAGE = 0;
	public static int DOWNLOADED_MAGAZINES = 0;
	public static int DOWNLOADED_MAGAZINES_PERCENTAGE = 0;
	

	public static String ENCRYPTION_KEY = "";
	/* server passed tags */

	// Sighting algorithm
	public static final String NFC_MAC = "nfc_mac"; // MAC addr
	public static final String NFC_XINFO = "nfc_xinfo"; // SSID, BT etc name
	public static final String NFC_UUID = "nfc_uuid"; // UUID of nfc phone
	public static final String NFC_SIGHTINGS = "sightings"; // Sightings, JSON
	public static final String NFC_TYPE = "nfc_type"; // Type = BT, WIFI, QR, GPS
	public static final String NFC_TYPE_BT = "bt"; // Type=BT
	public static final String NFC_TYPE_WIFI = "wifi"; // Type=WIFI
	public static final String NFC_TYPE_QR = "qr"; // Type=QR
	public static final String NFC_TYPE_GPS = "gps"; 
	public static final String NFC_ROLE = "role"; // Role of X, host/guest
	public static final String NFC_ROLE_HOST = "host"; // Role=Host
	public static final String NFC_ROLE_GUEST = "guest"; // Role=Guest
	public static final String NFC_STRENGTH = "strength"; // Strength of X

	/**
	 * Values sent under the "method" key select the server operation for a request. The
	 * misspelling MATHOD is part of the field names and must be written that way when referring to
	 * them.
	 */
	public static final String MATHOD = "method";
	public static final String MATHOD_REGISTER = "register";
	public static final String METHOD_GET_BULK_CONTENT = "get_bulk_content";
	public static final String MATHOD_GET_ISSUES = "get_issues";
	public static final String MATHOD_CONFIG = "config";
	public static final String MATHOD_GET_ISSUE = "get_issue";
	public static final String MATHOD_LOG = "log";
	public static final String MATHOD_GET_SUBSCRIPTION = "get_subscriptions";
	public static final String MATHOD_SIGHTINGS = "sightings";
	/**
	 * Request parameter names that accompany a method, such as the device and issue identifiers.
	 */
	public static final String DEVICE_ID = "device_id";
	public static final String MAG_ID = "mag_id";
	public static final String IMAGE = "image";

	public static final String ARTICLE_ID = "article_id";
	
	public static final String ARTICLE_TIME= "article_time";
	
	public static final String CLIENT_VERSION = "client_version";
	public static final String CLIENT_TYPE = "client_type";
	public static final String CLIENT_TYPE_ANDROID = "android";
	public static final String DEVICE_TOKEN = "device_token";
	public static final String REGISTRATION_ID = "registration_id";
	public static final String PRODUCT_ID = "product_id";
	public static final String ISSUE_ID = "issue_id";
	public static final String SYNC_ALL = "sync_all";
	public static final String ISSUE_PUBLISH_TIMES = "issue_publish_times";
	public static final String ISSUE_IDS = "issue_ids";
	public static final String APP_VERSION = "app_version";
	public static final String DEVICE_LOG = "device_log";

	public static final String JSON = "json";
	/**
	 * JSON_TRUE is the string "1", not "true", whereas the banner flag below uses "true" and
	 * "false".
	 */
	public static final String JSON_TRUE = "1";

	public static final String IS_BANNER = "is_banner";
	public static final String BANNER_FALSE = "false";
	public static final String BANNER_TRUE = "true";

	/**
	 * FILE_ROOT is a URI scheme prefix, and SD_ROOT is a directory path with slashes at both ends.
	 */
	public static final String FILE_ROOT = "file://";
	public static final String SD_ROOT = "/galmevel/webroot/";

	// socket variables
	public static final String SOCKET_URL = "socket_url";
	/**
	 * SOCKET_URL and SOCKET_PORT are key names, while SOCKET_MATHOD_NAME holds the value
	 * "article_files".
	 */
	public static final String SOCKET_PORT = "socket_port";
	public static final String SOCKET_MATHOD_NAME = "article_files";

	/*
	 * Communication between WebviewsPage JS and native code
	 */

	// Event action
	public static final String URL_ACTION_EVENT = "action:///event?";

	// Navigational action
	public static final String URL_ACTION_WEB_TO_HOME = "action://method=navigation&target=home_page";

	// Get a value of JS variable
	public static final String URL_ACTION_JS_VAR_GET = "action:///get?var=";

	// Set a value of JS variable
	public static final String URL_ACTION_JS_VAR_SET = "action:///set?var=";

	// Open a local file
	public static final String URL_ACTION_LOCAL_FILE = "action:///local?file=";

	// Get the device id
	public static final String URL_ACTION_DEVICE_ID_GET = "action:///get_device_id";

	// Contact action
	public static final String URL_ACTION_CONTACT = "action:///contact?";

	// QR code scan
	public static final String URL_ACTION_QR_SCAN = "action:///qr_scan";

	/**
	 * Action URLs that end in "?" or "=" are prefixes meant to have a query or variable name
	 * appended. This one, like the device-id and QR-scan actions, has no such trailing separator.
	 */
	public static final String URL_ACTION_QR_CAPTURE = "action:///qr_capture";

	public static final int EXTRACT_CONTENT_ID = 4232;

	// Constants for Setting activity action
	public static final String SETTING_ACTION_NULL = "NULL";
	/**
	 * Setting types are capitalised words, while setting actions are upper case.
	 * SETTING_ACTION_NULL is the literal string "NULL", not a Java null.
	 */
	public static final String SETTING_TYPE_INFO = "Information";
	public static final String SETTING_TYPE_ACTION = "Action";
	public static final String SETTING_ACTION_REGISTER = "REGISTER";
	public static final String SETTING_ACTION_SEND_LOG = "SEND_LOG";
	public static final String SETTING_ACTION_BADGE = "BADGE";
	public static final String SETTING_ACTION_CRASH = "CRASH";

}
