package com.org.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// Library Class for Date, Time or SystemTime Utility Methods 

public class LibTime {

	private final static String LOG_CLASS = "LibTime";
	
	/* This method is used for synchronous wait for thread  */
	// This method pauses thread for specified miliseconds
	public static void Sleep(long TimeMiliSecond) {
		String LOG_FUNCTION = "Sleep";
		try {
			// An interrupt is only logged. Thread.sleep clears the interrupt flag when it throws,
			// so callers cannot see that the sleep ended early.
			Thread.sleep(TimeMiliSecond);
		} catch (InterruptedException e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
	}
	
	/* This method is used for synchronous wait for thread defined in seconds  */
	// This method pauses thread for specified seconds
	public static void SleepInSecond(double TimeInSecond) {
		String LOG_FUNCTION = "SleepInSecond";
		// Converts seconds to milliseconds, dropping any fraction: 1.5 gives 1500 and 0.0004 gives
		// 0. A negative value makes sleep throw IllegalArgumentException, which is not caught
		// here.
		long mSec = (long) (TimeInSecond * 1000);
		try {
			Thread.sleep(mSec);
		} catch (InterruptedException e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}
	}
	
	/* This method is used to get current time in default order */
	public static String getCurrentTime() {
		return getCurrentTime(false);
	}

	/* This method is used to get current time in TimeZone order */
	public static String getCurrentTime(boolean GMT) {

		// The default format has minute precision, in the device time zone unless GMT is true.
		return getCurrentTime("yyyy-MM-dd HH:mm", GMT);
	}

	/* This method is used to get current time in defined  order with TimeZone */
	public static String getCurrentTime(String format, boolean GMT) {

		Date cDate = new Date();
		// A new formatter is built on every call, because SimpleDateFormat instances are not safe
		// to share between threads.
		SimpleDateFormat formatter = new SimpleDateFormat(format);

		if (GMT) {
			formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		}

		return formatter.format(cDate);
	}

}
