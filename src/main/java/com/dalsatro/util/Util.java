/*
 * Static helpers used across the screens: building handler messages, starting activities with
 * optional extras, reading and writing int settings in the app's private preferences, showing a
 * progress dialog, checking the current user's profile and keeping today's totals.
 */
package com.dalsatro.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.Help;

public class Util {

	public static Message createMessage(int what, Bundle data) {
		// Message.obtain takes a message from the platform's pool instead of allocating a new one.
		Message msg = Message.obtain();
		msg.what = what;
		msg.setData(data);
		return msg;
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle data) {
		Intent intent = new Intent(context, cls);
		// A null bundle starts the activity with no extras instead of failing.
		if (data != null) {
			intent.putExtras(data);
		}
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, Bundle data,
			int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The switches and alarm values, kept in the app's own preferences file.
	 */
	public static int getSharedPreferences(Context context, String key, int defValue) {
		return context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
				.getInt(key, defValue);
	}

	public static void saveSharedPreferences(Context context, String key, int value) {
		// commit writes synchronously, so a read made right after sees the new value.
		context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
				.edit().putInt(key, value).commit();
	}

	public static ProgressDialog showLoadingDialog(Context context, String message,
			boolean cancelable) {
		// The dialog shows at once and is returned so the caller can dismiss it; nothing here
		// closes it.
		ProgressDialog pd = new ProgressDialog(context);
		pd.setMessage(message);
		pd.setCancelable(cancelable);
		pd.show();
		return pd;
	}

	/**
	 * Whether the current user has a name, birthday, height, weight and gender.
	 */
	public static boolean checkUserBaseDataIsComplete() {
		User user = Constants.userBean.getUser();
		// TextUtils.isEmpty treats both null and "" as missing, so a fresh User with no fields
		// gives false, while one filled the way AppState.tempUser fills it gives true.
		return user != null && !TextUtils.isEmpty(user.getUserName())
				&& !TextUtils.isEmpty(user.getBirthday()) && !TextUtils.isEmpty(user.getHeight())
				&& !TextUtils.isEmpty(user.getWeight()) && !TextUtils.isEmpty(user.getGender());
	}

	/**
	 * Keeps today's steps and active minutes in the "History" preferences.
	 */
	public static void saveCurrentDay(Activity activity, int status, int steps, int exerciseTime) {
		// These values go to a separate file, not the settings file above, with today's date from
		// Help.Date_projections(0) stored under "data".
		activity.getSharedPreferences("History", Context.MODE_PRIVATE).edit()
				.putInt("steps", steps).putInt("Exercise_time", exerciseTime)
				.putString("data", Help.Date_projections(0)).commit();
	}
}
