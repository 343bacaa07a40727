/*
 * Application subclass that publishes itself through a static reference set in onCreate. It sets
 * the default file path when constructed and, as an uncaught-exception handler, ends the process.
 */
package com.dalsatro.util;

import com.dalsatro.bean.VersionBean;
import com.yi.lib.activity.LibApplication;

public class BaseApplication extends LibApplication implements
		Thread.UncaughtExceptionHandler {

	private static BaseApplication instance;
	public static String fontSize;
	public static boolean noPicMode = false;
	/**
	 * Returns null until onCreate has run.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}
	public VersionBean mVersionBean; 

	public BaseApplication() {
		setDefaultFilePath(Constants.FILE_PATH);
	}
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The returned preferences are not kept; the call only opens the store named in Constants.
		getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, MODE_PRIVATE);
	}
	
	public void reLoadLaucher(){
		
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	@Override
	public void uncaughtException(Thread arg0, Throwable arg1) {
		System.exit(0);
		
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
