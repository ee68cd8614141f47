package com.org.utils;

import java.util.Random;

public class LibUtils {
	private static final String LOG_CLASS = "LibUtils";

	public static boolean isEmptyString(String str) {
		return str == null || str.trim().equals("");
	}

	/**
	 * split String at the first occurrence of the delimiter
	 * 
	 * @param str
	 * @param d
	 *            delimiter
	 * @param pre
	 *            true for the part before the delimiter, false for the part
	 *            after it
	 * @return
	 */
	public static String splitBy(String str, char d, boolean pre) {
		String result;
		if (pre) {
			// Throws if d is absent. When pre is false, an absent d returns the whole string,
			// since indexOf gives -1.
			result = str.substring(0, str.indexOf(d));
		} else {
			result = str.substring(str.indexOf(d) + 1);
		}
		return result;
	}

	public static String getRandomKey(int n) {
		return "" + getRandomNumber(n);
	}

	public static int getRandomNumber(int n) {
		// The result always has n digits. For n = 4 the bound is 8999, so the result runs from
		// 1000 to 9998.
		int r = new Random().nextInt(((int) Math.pow(10, n)) - ((int) Math.pow(10, n - 1)) - 1)
				+ (int) (Math.pow(10, n - 1));
		return r;
	}

}
