/*
 * Records screens as they are added, and on exit finishes each one and empties the list.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;

import com.dalsatro.util.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open screens, so that Quit can close them all.
 */
public class MyApplication extends BaseApplication {
	private final List<Activity> activities = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		// The cast holds only if this class is the app's application; otherwise it throws
		// ClassCastException.
		return (MyApplication) BaseApplication.getInstance();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared after the loop, since removing inside the for-each would throw
		// ConcurrentModificationException.
		activities.clear();
	}
}
