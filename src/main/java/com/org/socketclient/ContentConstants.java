package com.org.socketclient;

public class ContentConstants
{
	// =========================================================================
 	// Download Control Constants
 	// =========================================================================
 	public static final int STREAM_COUNTER_START = 0;
 	/**
 	 * Highest retry index. Attempts start at STREAM_COUNTER_START, and a dropped connection is
 	 * retried while the next index stays within this, so at most 5 retries.
 	 */
 	public static final int STREAM_COUNTER_MAX = 5;
 	/**
 	 * A read that waits longer than this throws, and the attempt counts as a dropped connection.
 	 */
 	public static final int SOCKET_READ_TIMEOUT_MS = 30000;
 	
 	// =========================================================================
 	// JSON Method Names
 	// =========================================================================
 	public static final String JSON_METHOD_CONFIG = "CONFIG";
 	public static final String JSON_METHOD_SUBSCRIPTIONS = "GET_SUBSCRIPTIONS";
 	public static final String JSON_METHOD_ISSUES = "GET_ISSUES";
 	public static final String JSON_METHOD_ISSUE = "GET_ISSUE";
 	public static final String JSON_METHOD_FILE = "DATA_FILE";
 	public static final String JSON_METHOD_NULL = "NO_DATA";
 	
 	// =========================================================================
 	// Constants for specific formatting of JSON content from the server
 	// =========================================================================
 	public static final String JSON_SAMPLE_HEADER = "{'response':{'name':'BULK_CONTENT','responses'";
 	/**
 	 * Only the length matters: 23 bytes, with ten size digits between the quotes.
 	 */
 	public static final String JSON_SAMPLE_SIZE   = "},{'size':'1234567890',";
 	public static final String JSON_SAMPLE_FINISH = "}]}}";
}
