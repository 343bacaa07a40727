package com.dalsatro.fragment.server;

import android.content.Context;

public class BluetoothLeService {
	public static boolean IS_SYNC = false;
	private static BluetoothLeService instance;
	public int connStat;

	public static synchronized BluetoothLeService getInstance() {
		if (instance == null) {
			instance = new BluetoothLeService();
		}
		return instance;
	}

	public void login(String address, Context context) {
	}

	public void syncBlueDeviceByDeviceId(Context context) {
	}

	public void syncBlueDeviceByRssi(Context context) {
	}

	public boolean setAlarm(Context context, byte[] data) {
		return false;
	}
}
