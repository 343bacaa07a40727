/*
 * Lets the user set one wristband alarm and switch it on or off over Bluetooth LE, while the
 * screen shows the phone's current time as four digit images. init loads the saved hour, minute
 * and flag word from shared preferences into the time picker and the switch. A toggle or save tap
 * sends the alarm through BluetoothLeService and starts a five-second time-out. TimerReceiver then
 * gets the finish broadcast, which cancels the time-out and writes the values back to preferences.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;
import com.yi.lib.utils.GToast;

import java.util.Calendar;

public class AlarmSetActivity extends Activity implements View.OnClickListener {

	ImageView hourH;
	ImageView hourL;
	ImageView minH;
	ImageView minL;
	ImageView alarmSave;

	BluetoothLeService bls;

	/**
	 * Alarm time that sendAlarmSet sends. It is loaded from preferences and taken from the picker
	 * only on a save tap, so a switch toggle resends the last saved time, not what the picker
	 * shows.
	 */
	private int hour;
	private int min;
	/**
	 * Flag word from preferences, of which only bit 0x80 is read as the on state. The finish
	 * handler stores -1 when on, and -1 & 0x80 = 0x80, so the switch comes back checked; a stored
	 * 0 leaves it unchecked.
	 */
	private int week;

	private TimePicker tp;
	private ToggleButton openAlarmSwitch;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_set);
		MyApplication myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);

		init();

	}

	private void init() {
		hourH = (ImageView) findViewById(R.id.hourH);
		hourL = (ImageView) findViewById(R.id.hourL);
		minH = (ImageView) findViewById(R.id.minH);
		minL = (ImageView) findViewById(R.id.minL);
		alarmSave = (ImageView) findViewById(R.id.alarmSave);
		bls = BluetoothLeService.getInstance();
		openAlarmSwitch = (ToggleButton) findViewById(R.id.openAlarmSwitch);
		tp = (TimePicker) findViewById(R.id.timerPicker);
		hour = Util.getSharedPreferences(this, Constants.ALARM_HOUR, 0);
		min = Util.getSharedPreferences(this, Constants.ALARM_MIN, 0);
		week = Util.getSharedPreferences(this, Constants.ALARM_WEEK, 0);
		tp.setCurrentHour(hour);
		tp.setCurrentMinute(min);
		boolean alarmOn = (week & 0x80) > 0;
		if (alarmOn) {
			openAlarmSwitch.setChecked(true);
		}
		openAlarmSwitch.setOnClickListener(this);

		// Shows the current clock time, not the alarm time; once onResume registers TimerReceiver,
		// clock broadcasts keep it current.
		setTime();

		// Only created here; it is registered in onResume and unregistered in finish and
		// onDestroy.
		timerReceiver = new TimerReceiver();

		alarmSave.setOnClickListener(this);
	}

	private void showProgress() {
		// The dialog is built once and shown again on later requests.
		if (pd == null) {
			pd = Util.showLoadingDialog(this, getResources().getString(R.string.waiting_tip), true);
		} else {
			pd.show();
		}

	}

	private void hideProgress() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == openAlarmSwitch) {
			showProgress();
			if (openAlarmSwitch.isChecked()) {
				sendAlarmSet(true);
				// The save button is enabled only while the alarm is on, so turning the alarm off
				// both sends the off state and blocks saving.
				alarmSave.setEnabled(true);
			} else {
				sendAlarmSet(false);
				alarmSave.setEnabled(false);
			}
		} else if (v == alarmSave) {
			showProgress();
			// Only a save tap reads the picker, and these are the values written to preferences
			// once the finish broadcast arrives.
			hour = tp.getCurrentHour();
			min = tp.getCurrentMinute();
			sendAlarmSet(true);
		}
	}

	/**
	 * Returns whether BluetoothLeService accepted the command. True only means it was sent; the
	 * finish broadcast confirms it. On refusal the switch is unchecked so the screen shows the
	 * alarm as off.
	 */
	private boolean sendAlarmSet(boolean isOpen) {
		boolean flag = bls.setAlarm(this, Help.genSetAlarmData(hour, min, isOpen));
		if (!flag) {
			hideProgress();
			GToast.show(this, R.string.connect_fail);
			openAlarmSwitch.setChecked(false);
		} else {
			// If no finish broadcast arrives within 5000 ms, timeOutRunnable reports failure and
			// unchecks the switch.
			handler.postDelayed(timeOutRunnable, 5000);
		}
		return flag;
	}

	Handler handler = new Handler();
	Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			hideProgress();
			GToast.show(AlarmSetActivity.this, R.string.connect_fail);
			openAlarmSwitch.setChecked(false);
		}
	};

	TimerReceiver timerReceiver;

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		// Besides clock ticks and time changes, listens for the wristband's reply to the alarm
		// command.
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_SET_ALARM_FINISH");
		registerReceiver(timerReceiver, intentFilter);
	}

	@Override
	public void finish() {
		super.finish();
		// Unregisters as soon as the activity finishes. onDestroy unregisters again, and Android
		// throws when a receiver is already gone, so the exception is swallowed in both places.
		try {
			unregisterReceiver(timerReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(timerReceiver);
		} catch (Exception e) {
		}
	}

	private void setTime() {
		Calendar c = Calendar.getInstance();// 可以对每个时间域单独修改
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		// Example: at 09:47 the hour digits are 9 / 10 = 0 and 9 % 10 = 9, and the minute digits
		// are 4 and 7, one drawable each.
		hourH.setImageResource(getClockVal(hour / 10));
		hourL.setImageResource(getClockVal(hour % 10));
		minH.setImageResource(getClockVal(min / 10));
		minL.setImageResource(getClockVal(min % 10));
	}

	/**
	 * Maps a single digit from 0 to 9 to its image; any other value falls back to the zero image.
	 */
	private int getClockVal(int val) {
		int ret = R.drawable.a0;
		switch (val) {
		case 0:
			ret = R.drawable.a0;
			break;
		case 1:
			ret = R.drawable.a1;
			break;
		case 2:
			ret = R.drawable.a2;
			break;
		case 3:
			ret = R.drawable.a3;
			break;
		case 4:
			ret = R.drawable.a4;
			break;
		case 5:
			ret = R.drawable.a5;
			break;
		case 6:
			ret = R.drawable.a6;
			break;
		case 7:
			ret = R.drawable.a7;
			break;
		case 8:
			ret = R.drawable.a8;
			break;
		case 9:
			ret = R.drawable.a9;
			break;
		}
		return ret;
	}

	class TimerReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_TIME_CHANGED.equals(intent.getAction())
					|| Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
				// 时间被改变，更新显示的时间
				setTime();
			} else if (intent.getAction().equals("com.dc.bluetooth.le.ACTION_SET_ALARM_FINISH")) {
				hideProgress();
				GToast.show(AlarmSetActivity.this, R.string.set_success);
				Util.saveSharedPreferences(AlarmSetActivity.this, Constants.ALARM_HOUR, hour);
				Util.saveSharedPreferences(AlarmSetActivity.this, Constants.ALARM_MIN, min);
				// Writes -1 when on, so every bit including 0x80 is set for init to read back.
				Util.saveSharedPreferences(AlarmSetActivity.this, Constants.ALARM_WEEK, openAlarmSwitch.isChecked() ? -1 : 0);
				// Cancels the pending failure report so the time-out cannot override the success
				// just shown.
				handler.removeCallbacks(timeOutRunnable);
			}
		}
	}
}
