/*
 * Thin wrappers over android.util.Log that write verbose, debug and warning lines under the tag
 * "LibLog".
 */
package com.yi.lib.utils;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LibLog";

	public static void v(String msg) {
		Log.v(TAG, msg);
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void w(String msg, Throwable tr) {
		Log.w(TAG, msg, tr);
	}
}
