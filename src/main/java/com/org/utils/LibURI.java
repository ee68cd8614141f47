package com.org.utils;

import com.org.model.EventData;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class LibURI {

	public static final String GoogleDocViewer = "https://docs.google.com/viewer?embedded=true&url=";
	private static final String LOG_CLASS = "LibURI";

	/**
	 * Return true if the content type is allowed for Google Docs viewer:
	 * TIFF(.tiff), PDF(.pdf), Powerpoint (.ppt, .pptx), Excel (.xls, .xlsx),
	 * Word (.doc, docx)
	 */
	public static boolean isGoogleDocContentType(String contentType) {
		boolean result = false;

		ArrayList<String> googleDocContentTypes = new ArrayList<String>();

		googleDocContentTypes.add("image/tiff");
		googleDocContentTypes.add("application/pdf");
		googleDocContentTypes.add("application/vnd.ms-powerpoint");
		googleDocContentTypes.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
		googleDocContentTypes.add("application/vnd.ms-excel");
		googleDocContentTypes.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		googleDocContentTypes.add("application/msword");
		googleDocContentTypes.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");

		// Matching is by substring, so a header such as 'application/pdf; charset=binary' still
		// counts; a null contentType throws NullPointerException.
		for (String type : googleDocContentTypes) {
			if (contentType.contains(type)) {
				result = true;
			}
		}

		return result;
	}

	public static boolean IsLocalAndDoesnotExist(String LOCAL_URL) {
		String LOG_FUNCTION = "IsLocalAndDoesnotExist";
		boolean result = false;

		if (LOCAL_URL != null && !LOCAL_URL.equals("") && LOCAL_URL.startsWith("file://")) {
			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Local File URL = " + LOCAL_URL);

			String localFile = LOCAL_URL.substring("file://".length(),
					(LOCAL_URL.indexOf('?') == -1) ? LOCAL_URL.length() : LOCAL_URL.indexOf('?'));

			LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Local File = " + localFile);

			File f = new File(localFile);
			if (!f.exists()) {
				result = true;
			}
		}

		return result;
	}

	// Check if the URI contains the protocol.
	private static boolean isURIContains(String TARGET_STRING, String KEYWORDS) {
		// These helpers throw NullPointerException when TARGET_STRING is null, so every IsAction
		// predicate does too.
		return (TARGET_STRING.contains(KEYWORDS));
	}

	// Check if the URI equals to the protocol.
	private static boolean isURIEquals(String TARGET_STRING, String KEYWORDS) {
		return (TARGET_STRING.equals(KEYWORDS));
	}

	// Check if the URI starts with the protocol.
	private static boolean isURIStartWith(String TARGET_STRING, String KEYWORDS) {
		return (TARGET_STRING.startsWith(KEYWORDS));
	}
	
	/*
	 * event
	 */
	public static boolean IsActionPresent(String TARGET_STRING) {
		return isURIStartWith(TARGET_STRING, "action:///event?");
	}

	public static boolean IsActionWebToHome(String TARGET_STRING) {
		return isURIEquals(TARGET_STRING, "action://method=navigation&target=home_page");
	}

	public static boolean IsActionSetJSVariable(String TARGET_STRING) {
		return isURIStartWith(TARGET_STRING, "action:///set?var=");
	}

	public static boolean IsActionContact(String TARGET_STRING) {
		return isURIStartWith(TARGET_STRING, "action:///contact?");
	}

	public static boolean IsActionLocalFile(String TARGET_STRING) {
		return isURIStartWith(TARGET_STRING, "action:///local?file=");
	}

	public static boolean IsActionGetJSVariable(String TARGET_STRING) {
		return isURIStartWith(TARGET_STRING, "action:///get?var=");
	}

	public static boolean IsActionQRCapture(String TARGET_STRING) {
		return isURIStartWith(TARGET_STRING, "action:///qr_capture");
	}

	public static boolean IsActionQRScan(String TARGET_STRING) {
		return isURIEquals(TARGET_STRING, "action:///qr_scan");
	}
	public static boolean IsActionGetDeviceId(String TARGET_STRING) {
		return isURIEquals(TARGET_STRING, "action:///get_device_id");
	}

	/**
	 * Convert URI to Object EventData
	 * 
	 * @param TARGET_STRING
	 * @return the event data, or null if no parameters were found
	 */
	public static EventData convertEventContent(String TARGET_STRING) {
		String LOG_FUNCTION = "convertEventContent";
		LogUtils.in(LOG_CLASS, LOG_FUNCTION);

		LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Event URI = " + TARGET_STRING);
		EventData eventData = new EventData();

		// Check significant separator "?"
		String[] uriParts = TARGET_STRING.split("\\?");
		// Only the text between the first and second '?' is parsed; a string with no '?' makes
		// this index throw ArrayIndexOutOfBoundsException outside the try, so it reaches the
		// caller.
		String s = uriParts[1];
		LogUtils.e(LOG_CLASS, LOG_FUNCTION, "Event Parameter = " + s);

		// Split s with "&"
		try {
			String[] arr = s.split("&");
			HashMap<String, String> calEntry = new HashMap<String, String>();

			for (int i = 0; i < arr.length; i++) {
				// Pairs are split on every '=', so 'desc=a=b' gives three pieces and is logged as
				// NULL and dropped; a repeated key keeps its last value.
				String[] temp = arr[i].split("=");

				if (temp.length == 2) {
					LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Event " + temp[0] + " = [" + temp[1] + "]");
					calEntry.put(temp[0], temp[1]);
				} else {
					LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Event " + temp[0] + " = [NULL]");
				}
			}
			// Fill EventData Object
			if (calEntry != null && calEntry.size() > 0) {
				eventData.setEventDes(calEntry.get("desc"));
				eventData.setStartDate(calEntry.get("start"));
				eventData.setEndDate(calEntry.get("end"));
				if (calEntry.containsKey("location"))
					eventData.setLocation(URLDecoder.decode(calEntry.get("location")));
			} else {
				eventData = null;
			}
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
			eventData = null;
		}

		StringBuffer sb = new StringBuffer();
		if (eventData != null) {

			sb.append(" START=[" + eventData.getStartDate() + "]");
			sb.append(" END=[" + eventData.getEndDate() + "]");
			sb.append(" DESC=[" + eventData.getEventDes() + "]");
			sb.append(" LOC=[" + eventData.getLocation() + "]");

		} else {
			sb.append(" NULL Event Found");
		}

		LogUtils.d(LOG_CLASS, LOG_FUNCTION, "Event:" + sb.toString());
		LogUtils.out(LOG_CLASS, LOG_FUNCTION);
		return eventData;
	}

}
