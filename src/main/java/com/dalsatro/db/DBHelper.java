/*
 * getInstance lazily creates one LibDBHelper and caches it in sDB; synchronized so concurrent
 * first calls build only one.
 */
package com.dalsatro.db;

import android.app.Application;

import com.yi.lib.db.LibDBHelper;

public class DBHelper extends LibDBHelper {

	public static DBHelper sDB;

	public synchronized static DBHelper getInstance(Application application) {
		if (sDB == null) {
			sDB = new DBHelper(application);
		}

		return sDB;
	}

	public DBHelper(Application application) {
		super(application);
	}

}
