/*
 * Settings menu screen: it registers itself with MyApplication, shows the loaded user's name, and
 * routes clicks on its rows to UserActivity_1, password change, main goal, device scan, alarm and
 * notification screens. Views are looked up and given listeners in init() before onClick compares
 * them by reference. The device-scan row is the only one started for a result; when that screen
 * reports a new device, this screen closes itself.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;

public class SettingsActivity extends Activity implements
		View.OnClickListener {

	private ImageView userImageView;

	private LinearLayout userLinearLayout;
	private FrameLayout passwordModify,mainGoal,addNewDevice,alarmSet,notificationSet;
	private TextView textView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		MyApplication myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);
		init();
		userImageView.setOnClickListener(this);
		userLinearLayout.setOnClickListener(this);
		textView1 = (TextView)findViewById(R.id.textView1);
		// The name label is filled only when a user is loaded; otherwise it keeps the layout's
		// text.
		if( Constants.userBean.getUser()!=null){
			textView1.setText(Constants.userBean.getUser().getUserName());
		}
	}

	private void init() {
		userImageView = (ImageView) findViewById(R.id.usermanageImageView);
		userLinearLayout = (LinearLayout) findViewById(R.id.relatSetting);
		passwordModify = (FrameLayout) findViewById(R.id.passwordModify);
		passwordModify.setOnClickListener(this);
		mainGoal =(FrameLayout) findViewById(R.id.mainGoal);
		mainGoal.setOnClickListener(this);
		addNewDevice = (FrameLayout) findViewById(R.id.addNewDevice);
		addNewDevice.setOnClickListener(this);
		alarmSet = (FrameLayout) findViewById(R.id.alarmSet);
		alarmSet.setOnClickListener(this);
		notificationSet = (FrameLayout) findViewById(R.id.notificationSet);
		notificationSet.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called, so the Activity's default key handling is skipped for
		// every key; Back finishes explicitly and all keys report false.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
            finish();
        }
		return false;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in init(), not by id.
		if (userLinearLayout == v) {
			Intent intent = new Intent(this, UserActivity_1.class);
			startActivity(intent);
		}
		else if(passwordModify ==v){
			Util.startActivity(this, ChangePasswordActivity.class);
		}else if(mainGoal ==v){
			Util.startActivity(this, SetMainGoalActivity.class);
		}else if(addNewDevice == v){
			// Request code 1000 ties this launch to the check in onActivityResult; the NEWDEVICE
			// value of 1 reaches DeviceScanActivity through the bundle.
			Bundle data = new Bundle();
			data.putInt("NEWDEVICE", 1);
			Util.startActivityForResult(this, DeviceScanActivity.class,data,1000);
		}else if(alarmSet ==v){
			Util.startActivity(this, AlarmSetActivity.class);
		}else if(notificationSet == v){
			Util.startActivity(this, NotificationSetActivity.class);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 1000 whose data carries hasNewDevice=true closes this
		// screen; a missing extra counts as false.
		if (resultCode == RESULT_OK&&requestCode == 1000 ) {
			if(data!=null){
				boolean b = data.getBooleanExtra("hasNewDevice", false);
				if(b){
					finish();
				}
			}
		}
	}
}
