/*
 * Tracks how many background tasks and threads are currently inside their tracked sections and
 * logs the running count. Each In call increments its counter, logs entry, then logs the count;
 * each Out call decrements, logs the count, then logs exit. Every In must be paired with one Out,
 * or the count drifts.
 */
package com.org.utils;

public class LibLogs {

	// ||||||||||||DESCRIPTION|||||||||||||||||||
	// This logging activity is used as to decide counters
	// for monitoring for InBackgroundTask and Threads

	// ||||||||||||VARIABLES|||||||||||||||||||||
	private static final String ASYNC_LOG_INOUT_IN = "ASYNC INOUT (IN)";
	private static final String ASYNC_LOG_INOUT_OUT = "ASYNC INOUT (OUT)";

	private static final String THREAD_LOG_INOUT_IN = "THREAD INOUT (IN)";
	private static final String THREAD_LOG_INOUT_OUT = "THREAD INOUT (OUT)";

	private static int asyncTaskCount = 0;
	private static int threadCount = 0;

	// ||||||||||||||METHODS||||||||||||||||||||||||

	private static void AsyncDoInBackgroundThreadCount(String LOG_CLASS,
			String LOG_FUNCTION, String LOG_MESSAGE) {

		LogUtils.d(LOG_CLASS, LOG_FUNCTION, LOG_MESSAGE + "[Count "
				+ asyncTaskCount + "]");
	}

	private static void ThreadCount(String LOG_CLASS, String LOG_FUNCTION,
			String LOG_MESSAGE) {

		LogUtils.d(LOG_CLASS, LOG_FUNCTION, LOG_MESSAGE + "[Count "
				+ threadCount + "]");
	}

	public static void AsyncIn(String LOG_CLASS, String LOG_FUNCTION) {

		// For example, AsyncIn twice then AsyncOut once logs "[Count 1]", "[Count 2]", then
		// "[Count 1]".
		asyncTaskCount++;
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		AsyncDoInBackgroundThreadCount(LOG_CLASS, LOG_FUNCTION,
				ASYNC_LOG_INOUT_IN);
	}

	public static void AsyncOut(String LOG_CLASS, String LOG_FUNCTION) {

		asyncTaskCount--;
		AsyncDoInBackgroundThreadCount(LOG_CLASS, LOG_FUNCTION,
				ASYNC_LOG_INOUT_OUT);
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

	public static void ThreadIn(String LOG_CLASS, String LOG_FUNCTION) {

		threadCount++;
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);
		ThreadCount(LOG_CLASS, LOG_FUNCTION, THREAD_LOG_INOUT_IN);
	}

	public static void ThreadOut(String LOG_CLASS, String LOG_FUNCTION) {

		threadCount--;

		ThreadCount(LOG_CLASS, LOG_FUNCTION, THREAD_LOG_INOUT_OUT);

		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
	}

}
