/*
 * Opens the app's SQLite database through Android's SQLiteOpenHelper and builds the schema from
 * the DROP and CREATE strings in DatabaseConstants the first time the file is used.
 */
package com.org.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.org.utils.LogUtils;

/**
 * Opens the "GalmeVel" database at version 1 and builds all seven tables from DatabaseConstants.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String LOG_CLASS = "DatabaseHelper";
	private static final String DATABASE_NAME = "GalmeVel";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		// The null factory selects default cursors; nothing is opened here, only on the first
		// getReadableDatabase or getWritableDatabase call, which runs onCreate while the stored
		// version is 0.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Drops run first and use IF EXISTS, so on a fresh file they do nothing.
		db.execSQL(DatabaseConstants.DATABASE_DROP_SUBSCRIPTION);
		db.execSQL(DatabaseConstants.DATABASE_DROP_ISSUES);
		db.execSQL(DatabaseConstants.DATABASE_DROP_ARTICLES);
		db.execSQL(DatabaseConstants.DATABASE_DROP_FAVORITE);
		db.execSQL(DatabaseConstants.DATABASE_DROP_ARTICLES_FILE_PATHS);
		db.execSQL(DatabaseConstants.DATABASE_DROP_JAVASRIPT_VARIABLES);		
		db.execSQL(DatabaseConstants.DATABASE_DROP_GLOBAL_CONFIG);

		// No table references another, so creation order does not matter.
		db.execSQL(DatabaseConstants.DATABASE_CREATE_SUBSCRIPTION);
		db.execSQL(DatabaseConstants.DATABASE_CREATE_FAVORITES);
		db.execSQL(DatabaseConstants.DATABASE_CREATE_ISSUES);
		db.execSQL(DatabaseConstants.DATABASE_CREATE_ARTICLES);
		db.execSQL(DatabaseConstants.DATABASE_CREATE_ARTICLES_FILE_PATHS);
		db.execSQL(DatabaseConstants.DATABASE_CREATE_JAVASRIPT_VARIABLES);
		db.execSQL(DatabaseConstants.DATABASE_CREATE_GLOBAL_CONFIG);
	}

	/**
	 * Raising DATABASE_VERSION therefore keeps old tables as they are; changed CREATE strings
	 * reach only fresh files.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades are only logged; the schema is never migrated
		final String LOG_FUNCTION = "onUpgrade";
		LogUtils.w(LOG_CLASS, LOG_FUNCTION, "Request Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data"
				+ " -> we never upgrade via script");
	}
}
