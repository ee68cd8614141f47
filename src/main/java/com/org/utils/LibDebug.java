/*
 * Gathers package, build and internal-storage facts plus a logcat dump into one text report for
 * debugging. getAppData fills an AppData bean, getAppDataList turns its fields into
 * name/description maps in a fixed order, and getAppInfo renders those maps as "name =
 * description" lines. getDeviceLog puts that block ahead of the output of readLog, which runs a
 * command through readCommand. Errors inside the try blocks are logged through LogUtils rather
 * than thrown, so callers get a partial or empty result instead of an exception.
 */
package com.org.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.org.model.AppData;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

public class LibDebug {
	private final static String LOG_CLASS = "LibDebug";

	public static AppData getAppData(Context context) {

		String LOG_FUNCTION = "getAppData";
		PackageManager pm = context.getPackageManager();

		AppData appData = new AppData();

		// All setters after getPackageInfo share one try, so if the package lookup or a storage
		// query throws, the remaining setters are skipped and the partly filled AppData is still
		// returned.
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

			appData.setVersionName(pi.versionName);
			appData.setPackageName(pi.packageName);
			appData.setPhoneModel(android.os.Build.MODEL);
			appData.setAndroidVersion(android.os.Build.VERSION.RELEASE);
			appData.setBoard(Build.BOARD);
			appData.setBrand(Build.BRAND);
			appData.setDevice(Build.DEVICE);
			appData.setDisplay(Build.DISPLAY);
			appData.setFingerPrint(Build.FINGERPRINT);
			appData.setHost(Build.HOST);
			appData.setId(Build.ID);
			appData.setModel(Build.MODEL);
			appData.setProduct(Build.PRODUCT);
			appData.setTags(Build.TAGS);
			appData.setTime(Build.TIME);
			appData.setType(Build.TYPE);
			appData.setUser(Build.USER);
			appData.setInternalMemory(getTotalInternalMemorySize());
			appData.setAvailInternalMemoty(getAvailableInternalMemorySize());
		} catch (Exception e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}

		return appData;
	}

	public static ArrayList<HashMap<String, Object>> getAppDataList(
			Context context) {

		AppData appData = LibDebug.getAppData(context);

		ArrayList<HashMap<String, Object>> appDataList = new ArrayList<HashMap<String, Object>>();

		// The order of these adds fixes the order of lines in the report, since getAppInfo walks
		// the list by index.
		appDataList.add(getAppDataMap("Version Name", appData.getVersionName()));
		appDataList.add(getAppDataMap("Package Name", appData.getPackageName()));
		appDataList.add(getAppDataMap("Phone Model", appData.getPhoneModel()));
		appDataList.add(getAppDataMap("Android Version",
				appData.getAndroidVersion()));
		appDataList.add(getAppDataMap("Board", appData.getBoard()));
		appDataList.add(getAppDataMap("Brand", appData.getBrand()));
		appDataList.add(getAppDataMap("Device", appData.getDevice()));
		appDataList.add(getAppDataMap("Display", appData.getDisplay()));
		appDataList.add(getAppDataMap("Finger Print", appData.getFingerPrint()));
		appDataList.add(getAppDataMap("Host", appData.getHost()));
		appDataList.add(getAppDataMap("Id", appData.getId()));
		appDataList.add(getAppDataMap("Model", appData.getModel()));
		appDataList.add(getAppDataMap("Product", appData.getProduct()));
		appDataList.add(getAppDataMap("Tags", appData.getTags()));
		appDataList.add(getAppDataMap("Time", appData.getTime()));
		appDataList.add(getAppDataMap("Type", appData.getType()));
		appDataList.add(getAppDataMap("User", appData.getUser()));
		appDataList.add(getAppDataMap("Internal Memory",
				appData.getInternalMemory()));
		appDataList.add(getAppDataMap("Available Internal Memoty",
				appData.getAvailInternalMemoty()));

		return appDataList;
	}

	/**
	 * Turns the number into its decimal text by concatenation, e.g. 4096 becomes "4096", so both
	 * overloads store String values.
	 */
	private static HashMap<String, Object> getAppDataMap(String name, long i) {

		return getAppDataMap(name, "" + i);

	}

	private static HashMap<String, Object> getAppDataMap(String name,
			String description) {

		// Each row is a fresh map with exactly the keys "name" and "description", which getAppInfo
		// reads back and casts to String.
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("name", name);
		dataMap.put("description", description);

		return dataMap;
	}

	private static long getAvailableInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// The block size and count are widened to long before multiplying, so e.g. 1,000,000
		// available blocks of 4096 bytes give 4,096,000,000 bytes without int overflow.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}

	private static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		// Same calculation as the available size, but with the total block count of the data
		// partition.
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	public static String readLog(Context context) {

		// The -d flag makes logcat dump its current buffer and exit, so the read loop in
		// readCommand reaches end of stream; -v time adds a timestamp to each line.
		return readCommand(context, "logcat -d -v time");
	}

	private static String readCommand(Context context, String command) {
		String LOG_FUNCTION = "readCommand";
		java.lang.Process mLogcatProc = null;
		StringBuilder log = null;
		BufferedReader reader = null;
		try {

			// Runtime.exec splits this string on whitespace and starts the program directly,
			// without a shell.
			mLogcatProc = Runtime.getRuntime().exec(command);

			reader = new BufferedReader(new InputStreamReader(
					mLogcatProc.getInputStream()));

			String line;
			log = new StringBuilder();
			String separator = System.getProperty("line.separator");

			while ((line = reader.readLine()) != null) {
				log.append(line);
				// readLine strips each line terminator, so the platform separator is appended to
				// rebuild the text.
				log.append(separator);
			}

		} catch (IOException e) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		} finally {
			// Runs whether or not reading failed; an error while closing is only logged.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
				}
			}
		}
		// the command may have failed to start, leaving no output
		return log != null ? log.toString() : "";
	}

	public static String getDeviceLog(Context context) {
		String separator = System.getProperty("line.separator");
		String log = LibDebug.readLog(context);
		String appInfo = getAppInfo(context, separator);

		StringBuffer sb = new StringBuffer();
		// Two separators after each part leave a blank line between the app-info block and the
		// log, and after the log.
		sb.append(appInfo + separator + separator);
		sb.append(log + separator + separator);
		return sb.toString();
	}

	public static String getAppInfo(Context context, String separator) {
		String LOG_FUNCTION = "getAppInfo";
		ArrayList<HashMap<String, Object>> list = LibDebug
				.getAppDataList(context);
		StringBuffer sb = new StringBuffer();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// A failure on one row is logged and only that row is left out, so the rest of the
				// report is still built.
				try {
					HashMap<String, Object> selectedItem = list.get(i);

					String name = (String) selectedItem.get("name");
					String description = (String) selectedItem
							.get("description");
					// A null field value is written as the text "null" by string concatenation.
					sb.append(name + " = " + description + separator);

				} catch (Exception e) {
					LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
				}
			}

		}
		return sb.toString();
	}
}
