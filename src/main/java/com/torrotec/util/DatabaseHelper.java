/*
 * Gives callers one read-only handle on the bundled city database: openDatabase must run first,
 * getDatabase returns that handle (null before any open), and closeDatabase closes it.
 */
package com.torrotec.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the province/city database. It ships as assets/city.db and is copied to the app's
 * database folder on first open.
 */
public class DatabaseHelper {
	private static final String DB_NAME = "city.db";
	private final Context context;
	private SQLiteDatabase database;

	public DatabaseHelper(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File dbFile = context.getDatabasePath(DB_NAME);
		try {
			// The asset is copied only when no file exists yet, so an existing copy is kept as it
			// is, even if the asset in the app changes.
			if (!dbFile.exists()) {
				dbFile.getParentFile().mkdirs();
				InputStream in = context.getAssets().open(DB_NAME);
				OutputStream out = new FileOutputStream(dbFile);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Opened read-only, so callers can query the database but never write to it.
		database = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		if (database != null) {
			database.close();
		}
	}
}
