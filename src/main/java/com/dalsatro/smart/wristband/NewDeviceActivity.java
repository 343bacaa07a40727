/*
 * Shows the new-device layout and opens the device scan screen when myOnclick runs.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalsatro.smart.wristband.ll.R;

public class NewDeviceActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_device);
	}
	/**
	 * Public with a View parameter; starts the scan screen with no extras.
	 */
	public void myOnclick(View view){
		Intent intent=new Intent(this,DeviceScanActivity.class);
		startActivity(intent);
	}
}
