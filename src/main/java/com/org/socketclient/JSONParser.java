/*
 * Static helpers that read values from an org.json JSONObject with defaults. A missing key, a
 * failed read, or a value spelled null returns the default.
 */
package com.org.socketclient;

import org.json.JSONObject;

public class JSONParser {

	private static final String LOG_CLASS = "JSONParser";
	
	/**
	 * Compared ignoring case, so "NULL" and "Null" also map to the default.
	 */
	private static final String NULL_VALUE = "null"; 

	public static String getString(JSONObject jsonObject, String key) {
		return getString(jsonObject, key, "");
	}

	public static String getString(JSONObject jsonObject, String key,
			String defaultValue) {
		String resultValue = defaultValue;
		if (jsonObject.has(key)) {
			try {
				resultValue = jsonObject.getString(key);
			} catch (Exception ex) {
				// do nothing
			}
			if (NULL_VALUE.equalsIgnoreCase(resultValue)){
				resultValue = defaultValue;
			}
		}

		return resultValue;
	}


	public static float getFloat(JSONObject jsonObject, String key) {
		return getFloat(jsonObject, key, 0);
	}

	/**
	 * Reads the value as text before parsing, so both 12.5 and "12.5" work, while "12px" keeps the
	 * default.
	 */
	public static float getFloat(JSONObject jsonObject, String key,
			float defaultValue) {
		float resultValue = defaultValue;
		if (jsonObject.has(key)) {
			try {
				resultValue = Float.parseFloat(jsonObject.getString(key));
			} catch (Exception ex) {
				// do nothing
			}
		}

		return resultValue;
	}

	public static String getBase64(JSONObject jsonObject, String key) {
		return getBase64(jsonObject, key, "");
	}

	public static String getBase64(JSONObject jsonObject, String key,
			String defaultValue) {
		String resultValue = defaultValue;
		if (jsonObject.has(key)) {
			try {
				resultValue = jsonObject.getString(key);
			} 
			catch (Exception ex) {
				// do nothing
			}
			if (NULL_VALUE.equalsIgnoreCase(resultValue)){
				resultValue = defaultValue;
			}
			else {
				resultValue = resultValue.replaceAll("\\n\\n", "\n\n");
				// The check is index > 0, so text before the first blank line is dropped:
				// "hdr\n\nAAAA" becomes "AAAA". A blank line at the very start is kept.
				int index = resultValue.indexOf("\n\n");
				if (index > 0){
					resultValue = resultValue.substring(index+2);
				}
			}
		}
		
		return resultValue;
	}
	
	/**
	 * Defaults to an empty object; the catch only covers building that default.
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String key){
		
		JSONObject resultValue = null;
		
		try {
			resultValue = getJSONObject(jsonObject, key, new JSONObject("{}"));
		} catch (Exception ex) {
			// do nothing
		}
		
		return resultValue;
	}
	
	/**
	 * A non-object value under the key leaves the default.
	 */
	public static JSONObject getJSONObject(JSONObject jsonObject, String key, JSONObject defaultValue){
		JSONObject resultValue = defaultValue;

		if (jsonObject.has(key)) {
			try {
				resultValue = jsonObject.getJSONObject(key);
			} 
			catch (Exception ex) {
				// do nothing
			}
		}
		
		return resultValue;
	}
}
