/*
 * Single-choice screen: tapping the device-type row opens either account creation or device
 * scanning, chosen by the TYPE extra. It then closes so Back does not return to it.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dalsatro.smart.wristband.ll.R;

/**
 * 设备类型选择
 * */
public class ChooseDeviceTypeActivity extends Activity implements View.OnClickListener{

	LinearLayout deviceType;
	int type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devices_type);
		// A missing TYPE extra counts as 0 and leads to NewAccountActivity; any other value leads
		// to DeviceScanActivity.
		type = getIntent().getIntExtra("TYPE", 0);
		deviceType = (LinearLayout) findViewById(R.id.deviceType);
		deviceType.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = null;
		if(type == 0){
			intent = new Intent(this, NewAccountActivity.class);
		}else{
			intent = new Intent(this, DeviceScanActivity.class);
		}
		startActivity(intent);
		this.finish();
	}

}
