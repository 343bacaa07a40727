/*
 * Gives each screen a BaseManager made in onCreate and runs initView inside setContentView. A
 * subclass whose initView uses mManager must call setContentView after super.onCreate.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.os.Bundle;

import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.Observer;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.util.BaseManager;

/**
 * A screen that talks to the server through mManager. Its views are looked up in initView, which
 * runs as soon as the layout is set.
 */
public abstract class BaseActivity extends Activity implements Observer {
	protected BaseManager mManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mManager = BaseManager.createManager(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs on every setContentView call, so a screen that swaps layouts looks its views up
		// again.
		initView();
	}

	protected abstract void initView();

	/**
	 * Screens that listen for replies override this.
	 */
	@Override
	public void update(Observable o, BaseResponse response) {
	}
}
