/*
 * Wraps android.util.Log so each message carries a product prefix and the calling function's name.
 * The public three-argument methods join function and text with ': ', and the private two-argument
 * ones prepend PROJ_NAME and log under LOG_CLASS as the tag. ex reports an exception at error
 * level, and in and out mark function entry and exit at debug level.
 */
package com.org.utils;

import android.util.Log;

public class LogUtils {
	/**
	 * Built once when the class loads, so LibInfo.getProductID() runs at that moment and any later
	 * change is not seen.
	 */
	private static final String PROJ_NAME = "GalmeVel ("
			+ LibInfo.getProductID() + "): ";
	private static final String LOG_SEPARATOR = ": ";
	private static final String LOG_INOUT_IN = "INOUT (IN)";
	private static final String LOG_INOUT_OUT = "INOUT (OUT)";

	private static void d(String tag, String msg) {
		Log.d(tag, PROJ_NAME + msg);
	}

	private static void i(String tag, String msg) {
		Log.i(tag, PROJ_NAME + msg);
	}

	private static void e(String tag, String msg) {
		Log.e(tag, PROJ_NAME + msg);
	}

	private static void v(String tag, String msg) {
		Log.v(tag, PROJ_NAME + msg);
	}

	private static void w(String tag, String msg) {
		Log.w(tag, PROJ_NAME + msg);
	}

	// Debug Level
	public static void d(String LOG_CLASS, String LOG_FUNCTION, String log) {
		// For class 'LibURI', function 'f' and text 'x', the tag is 'LibURI' and the message is
		// PROJ_NAME + 'f: x'.
		d(LOG_CLASS, LOG_FUNCTION + LOG_SEPARATOR + log);
	}

	// Information Level
	public static void i(String LOG_CLASS, String LOG_FUNCTION, String log) {
		i(LOG_CLASS, LOG_FUNCTION + LOG_SEPARATOR + log);
	}

	// Error Level
	public static void e(String LOG_CLASS, String LOG_FUNCTION, String log) {
		e(LOG_CLASS, LOG_FUNCTION + LOG_SEPARATOR + log);
	}

	// Verbose Level
	public static void v(String LOG_CLASS, String LOG_FUNCTION, String log) {
		v(LOG_CLASS, LOG_FUNCTION + LOG_SEPARATOR + log);
	}

	// Warning Level
	public static void w(String LOG_CLASS, String LOG_FUNCTION, String log) {
		w(LOG_CLASS, LOG_FUNCTION + LOG_SEPARATOR + log);
	}

	public static void ex(String LOG_CLASS, String LOG_FUNCTION, Exception e) {
		// This short form always prints the stack trace as well.
		ex(LOG_CLASS, LOG_FUNCTION, e, true);
	}

	public static void ex(String LOG_CLASS, String LOG_FUNCTION, Exception e,
			boolean isPrintTrace) {
		e(LOG_CLASS, LOG_FUNCTION + ": Exception = "
				+ e.getClass().getName() + " :: " + e.getMessage());
		if (isPrintTrace) {
			e.printStackTrace();
		}
	}

	public static void in(String LOG_CLASS, String LOG_FUNCTION) {
		d(LOG_CLASS, LOG_FUNCTION + LOG_SEPARATOR + LOG_INOUT_IN);
	}

	public static void out(String LOG_CLASS, String LOG_FUNCTION) {
		d(LOG_CLASS, LOG_FUNCTION + LOG_SEPARATOR + LOG_INOUT_OUT);
	}
}
