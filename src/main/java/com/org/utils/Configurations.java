/*
 * Holds build-time settings for the app: the database name, path and schema version, the
 * preferences file name, server endpoints and ports, and feature switches. The few non-final
 * fields can be reassigned at run time, and the new value then applies across the whole process.
 */
package com.org.utils;

public class Configurations {

	/* SEARCH FUNCTIONALITY */
	public static final boolean SEARCH_FUNCTIONALITY = true;

	public static final String DATABASE_NAME = "GalmeVel";
	public static final String DATABASE_PATH = "/data/data/com.galmevel.hdmeeting/databases/";
	public static final int DATABASE_VERSION = 1;
	/* preference name */
	public static final String SHARED_PREFERENCES_NAME = "appprefs";

	/* server base uri */
	public static final String REST_SERVER_URI = "http://content.example/protocol/server";

	public static final String REST_SERVER2_URI = "http://content.example/protocol/s";


	public static final int NUMBER_OF_FILES_INZIP = 333;

	public static final String STREAM_SERVER = "content.example";
	public static final int STREAM_SERVER_PORT = 8766;
	/**
	 * Bulk downloads use a separate port on the same stream server host.
	 */
	public static final int STREAM_SERVER_PORT_BULK_DOWNLOAD = 8767;

	// product Id for device registration
	public static String PRODUCT_ID = "hdmeeting";

	public static String C2DM_SENDER_EMAIL = "YOUR_SENDER_ID";

	// NFC url
	public static final String NFC_SERVER_URI = "https://nfc.example/public/nfc";

	// Searchability
	public static boolean SEARCH_SUBSCRIPTION_ENABLED = false;
	public static boolean SEARCH_ISSUES_ENABLED = false;
	public static boolean SEARCH_ARTICLES_ENABLED = false;

}
