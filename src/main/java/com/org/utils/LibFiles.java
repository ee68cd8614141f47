package com.org.utils;

import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class LibFiles {

	private final static String LOG_CLASS = "LibFiles";

	/**
	 * This method is used as to count number of chunks/parts that are divided
	 * and saved in assets
	 * 
	 * @param am
	 * @param path
	 * @param fileName
	 * @return Number of chunks(parts) saved in assets
	 * 
	 */
	public static int countChunk(AssetManager am, String path, String fileName) {

		// Counts every asset whose name contains fileName anywhere, so "a.zip" also matches
		// "data.zip.1". Returns zero if the listing fails or is empty.
		String LOG_FUNCTION = "countChunk";
		int count = 0;
		try {
			String[] list = am.list(path);
			if (list != null) {

				for (int i = 0; i < list.length; i++) {
					if (list[i].contains(fileName)) {
						count++;
					}
				}

			}
		} catch (IOException e) {

			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, e);
		}

		return count;
	}

	/**
	 * This method checks FilePath, and returns "if data base is exist in its
	 * default path for specific device"
	 * 
	 * @return "if exists True, otherwise False"
	 */
	public static boolean isDbFileExist() {
		boolean status = false;
		String LOG_FUNCTION = "isDbFileExist";
		try {
			// Checks only that a file exists at this fixed path, not that it opens as a database;
			// checkDataBase checks that.
			String outFileName = Configurations.DATABASE_PATH + Configurations.DATABASE_NAME;
			File dbFile = new File(outFileName);

			if (dbFile.exists()) {

				status = true;
			}
		} catch (Exception ex) {
			LogUtils.ex(LOG_CLASS, LOG_FUNCTION, ex);
		}

		return status;
	}

	public static boolean checkDataBase() {
		SQLiteDatabase checkDB = null;

		try {
			String myPath = Configurations.DATABASE_PATH + Configurations.DATABASE_NAME;
			// Opening read-only is enough to tell whether the file is a readable database. The
			// handle is closed straight away, because only success matters.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);

		} catch (SQLiteException e) {

			// database does't exist yet.

		}

		if (checkDB != null) {

			checkDB.close();

		}

		return checkDB != null;
	}

	/**
	 * The trailing slash lets callers append a file name directly.
	 */
	public static String getSDRoot() {

		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ Constants.SD_ROOT;
	}

	public static void createDir(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
