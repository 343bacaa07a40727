/*
 * Reads the device id and whether a network is connected.
 */
package com.yi.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class ToolUtils {

	/**
	 * The device's id for this app: Android no longer hands the IMEI to apps.
	 */
	public static String getImei(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static boolean isNetworkAvailable(Context context) {
		// Gives false when there is no ConnectivityManager, when there is no active network, or
		// when the active network is not connected; AccountTest clears the active network to reach
		// the offline path.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
