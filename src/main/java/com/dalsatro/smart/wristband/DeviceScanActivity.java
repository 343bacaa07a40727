/*
 * Shows progress while the wristband link comes up during setup, then leaves the screen. onCreate
 * closes devices without Bluetooth LE and reads the NEWDEVICE extra into type. onResume registers
 * the broadcast receiver, asks the shared BluetoothLeService instance to sync by signal strength,
 * and prompts to enable Bluetooth if it is off; onPause unregisters the receiver. Broadcasts from
 * the service decide the outcome. With type 0 the user goes on to MainActivity; otherwise the
 * screen returns RESULT_OK to its caller one second later.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsatro.db.DBHelper;
import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.BaseManager;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;

public class DeviceScanActivity extends Activity implements View.OnClickListener {
	private BluetoothAdapter mBluetoothAdapter;
	protected DBHelper mDB;
	int queryCountMark = 0;
	boolean hasConnected = false;

	public BaseManager mManager;

	public String mDeviceAddress;

	ProgressDialog xh_pDialog;

	public TextView statusTextView;

	Button skipButton;

	/**
	 * 0 is the default when the NEWDEVICE extra is missing and means the setup flow that continues
	 * to MainActivity; 1 hides the skip button, and any non-zero value finishes with a result
	 * instead.
	 */
	int type = 0;

	BluetoothLeService bluetoothLeService;

	Handler mhandler = new Handler();

	Intent gattServiceIntent;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(R.string.title_devices);
		setContentView(R.layout.activity_devices);

		// Without the BLE feature the activity finishes and returns before the adapter is read. A
		// finish() from onCreate skips onResume, so the null adapter is never touched there.
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.ble_not_supported, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		final MyApplication myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);

		statusTextView = (TextView) findViewById(R.id.statusTextView);
		skipButton = (Button) findViewById(R.id.skipButton);
		skipButton.setOnClickListener(this);
		type = getIntent().getIntExtra("NEWDEVICE", 0);

		if (type == 1) {
			skipButton.setVisibility(View.GONE);
		}

		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();

	}

	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so broadcasts are handled only while the
		// screen is in the foreground. The two calls must stay paired, because unregistering a
		// receiver that was never registered throws.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		bluetoothLeService = BluetoothLeService.getInstance();
		bluetoothLeService.syncBlueDeviceByRssi(this);

		// The enable prompt uses request code 1 and onActivityResult ignores the reply. The sync
		// call above has therefore already run whether or not the user turns Bluetooth on.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, 1);
		}

	}

	private void finishForSuccessScan() {
		// Finishing waits 1000 ms so the status text set just before it stays readable.
		// setResult(RESULT_OK) reports success to a caller that started this screen for a result,
		// and finishActivity(1000) closes any child started with request code 1000.
		mhandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putBoolean("hasNewDevice", true);
				DeviceScanActivity.this.setResult(RESULT_OK);
				DeviceScanActivity.this.finishActivity(1000);
				DeviceScanActivity.this.finish();
			}
		}, 1000);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Notifies listeners of MainActivity.UPDATE_DATE_BROADCAST. With null data the extra is left
	 * out, so receivers get a bare refresh signal; every call in this class passes null.
	 */
	private void updateDataList(byte[] data) {
		Intent intentUpdate = new Intent(MainActivity.UPDATE_DATE_BROADCAST);
		if (data != null) {
			intentUpdate.putExtra(MainActivity.EXTRAS_HISTORY_UPDATE, data);
		}
		sendBroadcast(intentUpdate);
	}

	// Handles the events broadcast by the Bluetooth LE service.
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// A bare connection does nothing here; success is taken only once services are
			// discovered.
			if ("com.dc.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {

			} else if ("com.dc.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
				updateDataList(null);
			} else if ("com.dc.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				// Service discovery counts as success for every type: the flag is set, the sync
				// tip is shown, MainActivity listeners are told to refresh, and the delayed finish
				// is scheduled.
				hasConnected = true;
				Toast.makeText(DeviceScanActivity.this, R.string.sync, 2000)
						.show();
				statusTextView.setText(R.string.sync_device_tip);
				updateDataList(null);
				finishForSuccessScan();
			} else if ("com.dc.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)
					|| "10".equals(action)) {
			} else if ("com.dc.bluetooth.le.ACTION_DATA_SYNC_FINISH".equals(action)) {
				// On sync finish, type 0 replaces this screen with MainActivity at once, while
				// other types go through the one-second delayed finish with RESULT_OK.
				statusTextView.setText(R.string.device_has_found);
				if (type == 0) {
					Util.startActivity(DeviceScanActivity.this,
							MainActivity.class);
					DeviceScanActivity.this.finish();
				} else {
					finishForSuccessScan();
				}

			} else if ("com.dc.bluetooth.le.ACTION_DEVICE_FOUND".equals(action)) {
				// Appends the wristlet UUID from the global user bean, so Constants.userBean must
				// already hold a user. In the type 0 branch MainActivity is started, but this
				// activity is not finished here.
				statusTextView.setText(getResources().getString(
						R.string.device_has_found)
						+ " \n" + Constants.userBean.getUser().getWristletUUID());

				if (type == 0) {
					final Bundle args = new Bundle();
					Util.startActivity(DeviceScanActivity.this,
							MainActivity.class, args);
				} else {
					finishForSuccessScan();
				}
			}
		}
	};

	/**
	 * Each action compared in onReceive must be added here; an action left out is never delivered
	 * to the receiver.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("10");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_DATA_SYNC_FINISH");
		intentFilter.addAction("com.dc.bluetooth.le.ACTION_DEVICE_FOUND");
		return intentFilter;
	}

	@Override
	public void onClick(View v) {
		// Skip leaves setup and goes straight to MainActivity. The button is visible only when
		// type is 0.
		if (v == skipButton) {
			Util.startActivity(this, MainActivity.class);
			finish();
		}
	}

	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}
}
