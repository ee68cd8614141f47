/*
 * Left-pads a string with one character until it reaches a minimum length.
 */
package com.org.utils;

public class LibString {

	public static String prepend(String s, int length, char prependChar) {
		int l = s.length();

		while (l < length) {
			s = prependChar + s;
			l = s.length();
		}
		return s;
	}

}
