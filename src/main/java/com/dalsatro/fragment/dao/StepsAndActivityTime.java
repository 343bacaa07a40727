/*
 * Holds a SqliteHelper built from the given Context; it defines no queries.
 */
package com.dalsatro.fragment.dao;

import android.content.Context;

public class StepsAndActivityTime {
	private SqliteHelper helper;

	public StepsAndActivityTime(Context context) {
		helper = new SqliteHelper(context);
	}
}
