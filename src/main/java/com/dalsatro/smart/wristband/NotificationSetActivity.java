/*
 * Mirrors six per-source notification on/off flags between shared preferences and a set of toggle
 * buttons, and opens the system screen for notification-listener access. onCreate reads each flag
 * with a default of 1, so a flag that was never saved shows as on. Each later tap on a switch
 * writes 1 or 0 back under the same key, so the preferences remain the only store of these flags.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;

public class NotificationSetActivity  extends Activity implements View.OnClickListener{
	Button  setAccess;
	ToggleButton openCallSwitch,openSMSSwitch,openQQSwitch,openWebchatSwitch,openFacebookSwitch,openEmailSwitch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_set);
		MyApplication.getInstance().addActivity(this);
		
		setAccess=(Button)findViewById(R.id.setAccess);		
		setAccess.setOnClickListener(this);
		openCallSwitch=(ToggleButton)findViewById(R.id.openCallSwitch);	
		openSMSSwitch=(ToggleButton)findViewById(R.id.openSMSSwitch);
		openQQSwitch=(ToggleButton)findViewById(R.id.openQQSwitch);
		openWebchatSwitch=(ToggleButton)findViewById(R.id.openWebchatSwitch);
		openFacebookSwitch=(ToggleButton)findViewById(R.id.openFacebookSwitch);
		openEmailSwitch=(ToggleButton)findViewById(R.id.openEmailSwitch);
		
		openCallSwitch.setOnClickListener(this);	
		openSMSSwitch.setOnClickListener(this);	
		openQQSwitch.setOnClickListener(this);	
		openWebchatSwitch.setOnClickListener(this);	
		openFacebookSwitch.setOnClickListener(this);	
		openEmailSwitch.setOnClickListener(this);	
		
		//获取通知开关
		int call=Util.getSharedPreferences(this, Constants.NOTI_CALL, 1);
		int sms=Util.getSharedPreferences(this, Constants.NOTI_SMS, 1);
		int email=Util.getSharedPreferences(this, Constants.NOTI_EMAIL, 1);
		int facebook=Util.getSharedPreferences(this, Constants.NOTI_FACEBOOK, 1);
		int qq=Util.getSharedPreferences(this, Constants.NOTI_QQ, 1);
		int webchat=Util.getSharedPreferences(this, Constants.NOTI_WEBCHAT, 1);
		
		
		// Any nonzero stored value counts as enabled, which matches the 1 or 0 that onClick
		// writes.
		openCallSwitch.setChecked(call!=0);
		openSMSSwitch.setChecked(sms!=0);
		openQQSwitch.setChecked(qq!=0);
		openWebchatSwitch.setChecked(webchat!=0);
		openEmailSwitch.setChecked(email!=0);
		openFacebookSwitch.setChecked(facebook!=0);
	}
	
	/**
	 * The clicked view is compared by identity with the stored widgets. A ToggleButton has already
	 * flipped its checked state when this listener runs, so isChecked() returns the new value to
	 * save.
	 */
	@Override
	public void onClick(View v) {
		if(v==setAccess){
			 // Opens the system screen, named here by its action string, where the user grants the
			 // app access to read notifications. No preference is written on this path.
			 Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
			 startActivity(intent);
		}else if(v==openCallSwitch){
			Util.saveSharedPreferences(this, Constants.NOTI_CALL, openCallSwitch.isChecked()? 1:0);
		}else if(v==openSMSSwitch){
			Util.saveSharedPreferences(this, Constants.NOTI_SMS, openSMSSwitch.isChecked()? 1:0);
		}else if(v==openQQSwitch){
			Util.saveSharedPreferences(this, Constants.NOTI_QQ, openQQSwitch.isChecked()? 1:0);
		}else if(v==openWebchatSwitch){
			Util.saveSharedPreferences(this, Constants.NOTI_WEBCHAT, openWebchatSwitch.isChecked()? 1:0);
		}else if(v==openFacebookSwitch){
			Util.saveSharedPreferences(this, Constants.NOTI_FACEBOOK, openFacebookSwitch.isChecked()? 1:0);
		}else if(v==openEmailSwitch){
			Util.saveSharedPreferences(this, Constants.NOTI_EMAIL, openEmailSwitch.isChecked()? 1:0);
		}
		
	}
}
