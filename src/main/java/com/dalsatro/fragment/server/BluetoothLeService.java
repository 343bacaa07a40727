/*
 * Runs one shared LE link as a singleton and moves its work through GATT callbacks. login
 * connects, and onConnectionStateChange starts service discovery. onServicesDiscovered turns on
 * notifications, and onDescriptorWrite marks the band ready and starts a pending sync. A sync
 * chains writes and replies: the time-and-goal write completes, day 0 is requested, and each
 * CMD_DAY_END asks for the next day until syncDays are done. Public methods and callbacks lock the
 * instance, since callbacks and the scan timer run on other threads than the callers.
 */
package com.dalsatro.fragment.server;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.Goal;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.util.Constants;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;

/**
 * The link to the band over Bluetooth LE. It finds the band with the strongest signal, keeps a
 * connection to the user's band, syncs its days and per-minute records into the local tables,
 * and writes the alarm and notification frames. Each step is told to the screens by a broadcast.
 *
 * On the wire: one service with a write and a notify characteristic. Each frame starts with a
 * command byte; the payloads are the ones Help builds and decodes:
 * app to band: CMD_TIME_GOAL + Help.insertData, CMD_REQUEST_DAY + days ago, CMD_ALARM +
 * Help.genSetAlarmData, CMD_NOTIFY + a Help.genNotification frame;
 * band to app: CMD_DAY + the fields Help.Historic reads, CMD_MINUTE + (type, minute of the day
 * at bytes 4-5 as Help.ResolveTime reads it, count at bytes 6-7 as Help.sleep_number reads it),
 * CMD_DAY_END when a day is complete.
 */
public class BluetoothLeService {
	public static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	public static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	/**
	 * The notify characteristic's configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to
	 * it makes the band send notifications.
	 */
	private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * Command bytes that write() puts at frame[0]; onCharacteristicWrite reads the same byte back
	 * to choose the next step.
	 */
	public static final byte CMD_TIME_GOAL = 0x01;
	public static final byte CMD_REQUEST_DAY = 0x02;
	public static final byte CMD_ALARM = 0x03;
	public static final byte CMD_NOTIFY = 0x04;
	/**
	 * The (byte) casts keep these high-bit values as negative bytes, so they compare equal to
	 * frame[0] as received.
	 */
	public static final byte CMD_DAY = (byte) 0x82;
	public static final byte CMD_MINUTE = (byte) 0x83;
	public static final byte CMD_DAY_END = (byte) 0x84;

	/**
	 * Prefix of every broadcast, e.g. broadcast("ACTION_DATA_AVAILABLE") sends
	 * com.dc.bluetooth.le.ACTION_DATA_AVAILABLE.
	 */
	private static final String ACTION = "com.dc.bluetooth.le.";
	/**
	 * Scan length in milliseconds before the strongest band is kept.
	 */
	private static final long SCAN_PERIOD = 3000;

	/** True from the start of a sync to its end; row 0 of today shows its progress meanwhile. */
	public static boolean IS_SYNC = false;
	/**
	 * Created lazily by getInstance; every screen shares it and its one connection.
	 */
	private static BluetoothLeService instance;

	/** BluetoothProfile.STATE_CONNECTED while the band is connected, STATE_DISCONNECTED if not. */
	public int connStat = BluetoothProfile.STATE_DISCONNECTED;

	/**
	 * Bound to the main looper, so the end of a scan always runs on the main thread, whichever
	 * thread started it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The application context, refreshed by each entry point; broadcasts and UserDAO use it.
	 */
	private Context context;
	/**
	 * Non-null from connectGatt until disconnect or a disconnected callback, so it is set while a
	 * connection is still under way.
	 */
	private BluetoothGatt gatt;
	private String address;
	/**
	 * Set only once services are found, so write() refuses frames until then.
	 */
	private BluetoothGattCharacteristic writeCharacteristic;
	/**
	 * Set when a sync waits for the link; onDescriptorWrite clears it and starts the sync once.
	 */
	private boolean syncWhenReady;
	/**
	 * syncDays is how many days the band is asked for, and syncDay is the days-ago index in
	 * flight. E.g. syncDays 3 requests days 0, 1 and 2, then ends. Day 0 is always requested, even
	 * when syncDays is 0.
	 */
	private int syncDays;
	private int syncDay;
	/**
	 * The step goal sent to the band and stored with every synced day; 10000 when the user has
	 * none.
	 */
	private int stepGoal;
	/**
	 * Best scan hit so far; strongestRssi has meaning only while strongest is non-null.
	 */
	private BluetoothDevice strongest;
	private int strongestRssi;

	/**
	 * Synchronized on the class, so two threads cannot each create an instance.
	 */
	public static synchronized BluetoothLeService getInstance() {
		if (instance == null) {
			instance = new BluetoothLeService();
		}
		return instance;
	}

	/**
	 * Connects to the band at address, unless it is connected already or there is none.
	 */
	public synchronized void login(String address, Context context) {
		this.context = context.getApplicationContext();
		// The same address with a live gatt means a link is up or under way, so nothing is redone.
		if (address == null || (address.equals(this.address) && gatt != null)) {
			return;
		}
		// A switch of band closes the old gatt before the new one opens.
		disconnect();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		this.address = address;
		// autoConnect false asks for a direct connection; the outcome arrives later in
		// gattCallback.
		gatt = adapter.getRemoteDevice(address).connectGatt(this.context, false, gattCallback);
	}

	private void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
			gatt.close();
			gatt = null;
		}
		writeCharacteristic = null;
		connStat = BluetoothProfile.STATE_DISCONNECTED;
	}

	/**
	 * Syncs the user's band: connects when needed, then sets its time and goals and reads the days
	 * since the last sync.
	 */
	public synchronized void syncBlueDeviceByDeviceId(Context context) {
		this.context = context.getApplicationContext();
		// The band address that keepStrongest saved; with none the screens are told the band is
		// disconnected.
		String wristlet = Constants.userBean.getUser().getWristletUUID();
		if (wristlet == null) {
			broadcast("ACTION_GATT_DISCONNECTED");
			return;
		}
		// Raised before the link exists so the pages show progress at once; it drops at the last
		// day or on disconnect.
		IS_SYNC = true;
		// A ready link to this same band syncs now; otherwise the request waits in syncWhenReady
		// until onDescriptorWrite.
		if (writeCharacteristic != null && wristlet.equals(address)) {
			startSync();
		} else {
			syncWhenReady = true;
			login(wristlet, context);
		}
	}

	/**
	 * Scans for bands for a while and keeps the one with the strongest signal as the user's band.
	 */
	public synchronized void syncBlueDeviceByRssi(Context context) {
		this.context = context.getApplicationContext();
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		// Cleared so that each scan picks only from its own hits.
		strongest = null;
		// Only devices advertising SERVICE_UUID are reported.
		adapter.startLeScan(new UUID[] { SERVICE_UUID }, scanCallback);
		// Stops the scan after SCAN_PERIOD and then keeps the best hit.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				adapter.stopLeScan(scanCallback);
				keepStrongest();
			}
		}, SCAN_PERIOD);
	}

	/**
	 * Keeps the highest RSSI seen. RSSI is negative dBm, so -50 beats -70. The first hit always
	 * fills an empty slot.
	 */
	private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			synchronized (BluetoothLeService.this) {
				if (strongest == null || rssi > strongestRssi) {
					strongest = device;
					strongestRssi = rssi;
				}
			}
		}
	};

	/**
	 * Saves the winner's address as the user's wristlet, in memory and through UserDAO, then tells
	 * the screens; with no hit nothing is saved or broadcast.
	 */
	private synchronized void keepStrongest() {
		if (strongest == null) {
			return;
		}
		User user = Constants.userBean.getUser();
		user.setWristletUUID(strongest.getAddress());
		new UserDAO(context).updateUser(user);
		broadcast("ACTION_DEVICE_FOUND");
	}

	/**
	 * Writes the alarm frame; false when no band is connected.
	 */
	public synchronized boolean setAlarm(Context context, byte[] data) {
		// ACTION_SET_ALARM_FINISH follows only when onCharacteristicWrite reports success for this
		// frame.
		return write(CMD_ALARM, data);
	}

	/**
	 * Writes a notification frame; false when no band is connected.
	 */
	public synchronized boolean sendNotification(byte[] data) {
		return write(CMD_NOTIFY, data);
	}

	/**
	 * Prepends the command byte, e.g. CMD_REQUEST_DAY with {2} becomes {0x02, 0x02}. It returns
	 * false when no link is ready, and otherwise whether Android accepted the write. The write's
	 * result arrives in onCharacteristicWrite.
	 */
	private boolean write(byte command, byte[] payload) {
		if (gatt == null || writeCharacteristic == null) {
			return false;
		}
		byte[] frame = new byte[payload.length + 1];
		frame[0] = command;
		System.arraycopy(payload, 0, frame, 1, payload.length);
		writeCharacteristic.setValue(frame);
		return gatt.writeCharacteristic(writeCharacteristic);
	}

	/**
	 * Builds the first frame of a sync from the user's goals and profile and resets the day
	 * counter; the write callback drives the rest.
	 */
	private void startSync() {
		User user = Constants.userBean.getUser();
		UserDAO userDAO = new UserDAO(context);
		List<Goal> goals = userDAO.SelectGoal(user.getEmail());
		// Only the first stored goal counts; with none, distance and calories go out as 0 and the
		// step goal as 10000.
		Goal goal = goals != null && goals.size() > 0 ? goals.get(0) : null;
		stepGoal = goal != null && goal.getSteps() > 0 ? goal.getSteps() : 10000;
		double bmr = 0;
		// BMR needs whole-number weight and height; a missing or decimal value such as "70.5"
		// throws, and BMR goes out as 0.
		try {
			bmr = Help.PlanningBmr(Integer.parseInt(user.getWeight()), Integer.parseInt(user.getHeight()),
					Help.CountAge(user.getBirthday()), user.getGender());
		} catch (Exception e) {
			// an incomplete profile sends no BMR
		}
		// Days to request, as UserDAO counts them for this user and band.
		syncDays = userDAO.getSyncCount(user.getEmail(), user.getWristletUUID());
		// The first day request goes out only after the time-and-goal write succeeds.
		syncDay = 0;
		write(CMD_TIME_GOAL, Help.insertData(stepGoal, goal == null ? 0 : goal.getDistance(),
				goal == null ? 0 : goal.getCalories_burned(), bmr));
	}

	/**
	 * Sends the days-ago index as a single byte.
	 */
	private void requestDay() {
		write(CMD_REQUEST_DAY, new byte[] { (byte) syncDay });
	}

	/**
	 * Stores one frame of the day being synced.
	 */
	private synchronized void received(byte[] frame) {
		User user = Constants.userBean.getUser();
		UserDAO userDAO = new UserDAO(context);
		// Every frame of the day in flight is stored under this date, which must be in yyyy-MM-dd
		// form for minute frames to parse it.
		String date = Help.Date_projections(-syncDay);
		// Day totals store fields 1, 2, 4 and 5 as Help.Historic reads them, plus the current step
		// goal; frames of other commands are ignored.
		if (frame[0] == CMD_DAY) {
			userDAO.InsertHistory(date, Help.Historic(1, frame), Help.Historic(2, frame),
					String.valueOf(stepGoal), Help.Historic(4, frame), Help.Historic(5, frame), "0",
					user.getEmail(), user.getWristletUUID());
		} else if (frame[0] == CMD_MINUTE) {
			try {
				// Stores the day's local midnight and the minute offset in milliseconds, e.g.
				// minute 90 becomes 5400000, along with frame[2].
				long midnight = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
				userDAO.InsertSleepHistory(String.valueOf(midnight),
						String.valueOf(Help.ResolveTime(frame) * 60000L), Help.sleep_number(frame),
						frame[2], user.getWristletUUID(), 0);
			} catch (java.text.ParseException e) {
				e.printStackTrace();
			}
		} else if (frame[0] == CMD_DAY_END) {
			broadcast("ACTION_DATA_AVAILABLE");
			if (++syncDay < syncDays) {
				requestDay();
			} else {
				IS_SYNC = false;
				broadcast("ACTION_DATA_SYNC_FINISH");
			}
		}
	}

	/**
	 * Sends the prefixed action through the application context; receivers match on the full name.
	 */
	private void broadcast(String action) {
		context.sendBroadcast(new Intent(ACTION + action));
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			synchronized (BluetoothLeService.this) {
				// Mirrors every new state, connecting ones included.
				connStat = newState;
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					broadcast("ACTION_GATT_CONNECTED");
					// Writes stay refused until discovery completes and onServicesDiscovered sets
					// writeCharacteristic.
					g.discoverServices();
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					// closed, so that the next login connects again
					g.close();
					// A late callback from an older gatt must not clear the current one.
					if (g == gatt) {
						gatt = null;
					}
					writeCharacteristic = null;
					// A lost link ends any sync in progress, so the pages stop showing progress.
					IS_SYNC = false;
					broadcast("ACTION_GATT_DISCONNECTED");
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			synchronized (BluetoothLeService.this) {
				BluetoothGattService service = g.getService(SERVICE_UUID);
				// Without the service the link stays up but never becomes ready, so writes keep
				// returning false.
				if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
					return;
				}
				BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
				// Notifications need both this local switch and the descriptor write below; the
				// band sends nothing until the latter completes.
				g.setCharacteristicNotification(notify, true);
				writeCharacteristic = service.getCharacteristic(WRITE_UUID);
				BluetoothGattDescriptor config = notify.getDescriptor(CLIENT_CONFIG_UUID);
				config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				// Its completion in onDescriptorWrite is the sign that the link is ready.
				g.writeDescriptor(config);
			}
		}

		/**
		 * Notifications are on: the band is ready for the next write.
		 */
		@Override
		public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
			synchronized (BluetoothLeService.this) {
				// Screens hear of discovered services only once notifications are on.
				broadcast("ACTION_GATT_SERVICES_DISCOVERED");
				if (syncWhenReady) {
					syncWhenReady = false;
					startSync();
				}
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
			synchronized (BluetoothLeService.this) {
				// The value read back is the frame just written, so its first byte names the
				// command that finished.
				byte command = characteristic.getValue()[0];
				if (status != BluetoothGatt.GATT_SUCCESS) {
					return;
				}
				// A finished time-and-goal write starts the day requests.
				if (command == CMD_TIME_GOAL) {
					requestDay();
				} else if (command == CMD_ALARM) {
					broadcast("ACTION_SET_ALARM_FINISH");
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			// Every notification is a frame for received(), which takes the service lock itself.
			received(characteristic.getValue());
		}
	};
}
