/*
 * Stand-in for the wristband, a device that can't be had here. It drives Robolectric's Bluetooth
 * shadows: it shows up in the app's LE scans with its address and signal, accepts the app's
 * connection, offers the band service (a write and a notify characteristic), and answers the
 * app's frames from the day totals and per-minute counts given to it, encoded the way the app's
 * Help decoders read them. It keeps every frame the app wrote to it.
 */
package stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.fragment.util.Help;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Band {
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** Distance per step as the band reports it, times ten. */
	private static final int DISTANCE_PARAM = 10;
	/** Calories per step as the band reports it, times a million. */
	private static final int CALORIE_PARAM = 40000;

	private final BluetoothDevice device;
	private final int rssi;
	private final Handler radio = new Handler(Looper.getMainLooper());
	/** Days ago to { steps, active minutes }. */
	private final Map<Integer, int[]> days = new HashMap<Integer, int[]>();
	/** Days ago to its { type, minute of the day, count } records. */
	private final Map<Integer, List<int[]>> minutes = new HashMap<Integer, List<int[]>>();
	private final List<byte[]> received = new ArrayList<byte[]>();
	private int bmrParam;
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;
	private BluetoothGattCharacteristic notify;

	public Band(String address, int rssi) {
		this.rssi = rssi;
		device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setGattConnectionInterceptor(this::connected);
	}

	public void addDay(int daysAgo, int steps, int activeMinutes) {
		days.put(daysAgo, new int[] { steps, activeMinutes });
	}

	/** type 0 is sleep, 1 steps. */
	public void addMinute(int daysAgo, int type, int minuteOfDay, int count) {
		if (!minutes.containsKey(daysAgo)) {
			minutes.put(daysAgo, new ArrayList<int[]>());
		}
		minutes.get(daysAgo).add(new int[] { type, minuteOfDay, count });
	}

	/** The frames the app wrote, command byte first. */
	public List<byte[]> received() {
		return received;
	}

	/** Shows up in the scans the app is running. */
	public void advertise() {
		byte[] record = new byte[18];
		record[0] = 17;
		record[1] = 0x07; // complete list of 128-bit service UUIDs
		long low = BluetoothLeService.SERVICE_UUID.getLeastSignificantBits();
		long high = BluetoothLeService.SERVICE_UUID.getMostSignificantBits();
		for (int i = 0; i < 8; i++) {
			record[2 + i] = (byte) (low >> (8 * i));
			record[10 + i] = (byte) (high >> (8 * i));
		}
		for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter())
				.getLeScanCallbacks()) {
			callback.onLeScan(device, rssi, record);
		}
	}

	private void connected(BluetoothGatt gatt) {
		this.gatt = gatt;
		app = shadowOf(gatt).getGattCallback();
		BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERVICE_UUID,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(BluetoothLeService.WRITE_UUID,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		notify = new BluetoothGattCharacteristic(BluetoothLeService.NOTIFY_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(gatt).allowCharacteristicNotification(notify);
		shadowOf(gatt).setGattCallback(new Link());
		radio.post(() -> shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
				BluetoothProfile.STATE_CONNECTED));
	}

	/** What the band does with a frame the app wrote. */
	private void handle(byte[] frame) {
		received.add(frame);
		if (frame[0] == BluetoothLeService.CMD_TIME_GOAL) {
			// Help.insertData puts BMR x 100 at its bytes 12-14
			bmrParam = (frame[13] & 0xff) | (frame[14] & 0xff) << 8 | (frame[15] & 0xff) << 16;
		} else if (frame[0] == BluetoothLeService.CMD_REQUEST_DAY) {
			int daysAgo = frame[1];
			int[] day = days.containsKey(daysAgo) ? days.get(daysAgo) : new int[2];
			byte[] packet = new byte[17];
			packet[0] = BluetoothLeService.CMD_DAY;
			put(packet, 1, 3, day[0]);
			put(packet, 4, 2, day[1]);
			put(packet, 9, 2, DISTANCE_PARAM);
			put(packet, 11, 3, CALORIE_PARAM);
			put(packet, 14, 3, bmrParam);
			send(packet);
			if (minutes.containsKey(daysAgo)) {
				for (int[] record : minutes.get(daysAgo)) {
					byte[] minute = new byte[8];
					minute[0] = BluetoothLeService.CMD_MINUTE;
					minute[1] = (byte) daysAgo;
					minute[2] = (byte) record[0];
					put(minute, 4, 2, record[1]);
					put(minute, 6, 2, record[2]);
					send(minute);
				}
			}
			send(new byte[] { BluetoothLeService.CMD_DAY_END, (byte) daysAgo });
		}
	}

	/** value, low byte first, into length bytes from offset. */
	private static void put(byte[] frame, int offset, int length, int value) {
		System.arraycopy(Help.int2byte(value), 0, frame, offset, length);
	}

	/** One notification, sent after whatever the radio is sending already. */
	private void send(final byte[] frame) {
		radio.post(() -> {
			notify.setValue(frame);
			app.onCharacteristicChanged(gatt, notify, frame);
		});
	}

	/** Sits between the shadow and the app: the band sees each write before the app's callback. */
	private class Link extends BluetoothGattCallback {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			app.onConnectionStateChange(g, status, newState);
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			app.onServicesDiscovered(g, status);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			app.onDescriptorWrite(g, descriptor, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			final byte[] frame = characteristic.getValue().clone();
			radio.post(() -> handle(frame));
			app.onCharacteristicWrite(g, characteristic, status);
		}
	}
}
