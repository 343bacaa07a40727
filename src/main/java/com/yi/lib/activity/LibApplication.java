/*
 * Application base that holds one protected path field, set from outside through
 * setDefaultFilePath.
 */
package com.yi.lib.activity;

import android.app.Application;

/**
 * Base of the app's Application. It keeps the folder where the app stores its files.
 */
public class LibApplication extends Application {

	protected String mDefaultFilePath;

	public void setDefaultFilePath(String path) {
		mDefaultFilePath = path;
	}
}
