/*
 * Opens an SQLite file named after the package plus ".db" at schema version 1. onCreate and
 * onUpgrade are empty, so a fresh file starts with no tables and a version change alters nothing.
 */
package com.yi.lib.db;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's own database, named after its package. Responses that keep data there make their
 * tables themselves.
 */
public class LibDBHelper extends SQLiteOpenHelper {

	public LibDBHelper(Application application) {
		super(application, application.getPackageName() + ".db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
