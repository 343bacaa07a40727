/*
 * Robolectric tests of the Bluetooth path. A simulated Band advertises at a given signal strength
 * and records every frame the app writes to it, and framesOf picks those frames by their first
 * byte, the command. The tests cover choosing a band during the scan, a full sync into the
 * database and on to the server, reconnecting after a drop, setting the alarm, and forwarding an
 * SMS. setUp resets the app, turns on the default adapter and opens a UserDAO.
 */
package com.dalsatro.smart.wristband;

import static com.dalsatro.AppState.idle;
import static com.dalsatro.AppState.midnight;
import static com.dalsatro.AppState.nextStarted;
import static com.dalsatro.AppState.page;
import static com.dalsatro.AppState.rowText;
import static com.dalsatro.AppState.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.dalsatro.AppState;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.fragment.server.NotificationService;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.smart.wristband.ll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import stub.ApiServer;
import stub.Band;

/** Finding the band, syncing it, and the alarm and notifications written to it. */
@RunWith(RobolectricTestRunner.class)
public class BandTest {
	/**
	 * NEAR later advertises at -45 and FAR at -80, so NEAR is the stronger signal.
	 */
	private static final String NEAR = "AA:BB:CC:DD:EE:10";
	private static final String FAR = "AA:BB:CC:DD:EE:20";
	private Application app;
	private UserDAO dao;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
		BluetoothAdapter.getDefaultAdapter().enable();
		dao = new UserDAO(app);
	}

	@After
	public void tearDown() throws Exception {
		AppState.finishRequests();
	}

	private List<byte[]> framesOf(Band band, byte command) {
		List<byte[]> frames = new java.util.ArrayList<byte[]>();
		for (byte[] frame : band.received()) {
			if (frame[0] == command) {
				frames.add(frame);
			}
		}
		return frames;
	}

	@Test
	public void scanKeepsTheStrongerBandAndGoesToMainAndSkipGoesWithout() {
		// A complete profile with no band, so the scan has a user to save the chosen address on.
		AppState.tempUser(dao, null);
		// Without LE support the scan screen finishes at once, as the next test shows.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		DeviceScanActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		new Band(FAR, -80).advertise();
		new Band(NEAR, -45).advertise();
		// The main looper's clock moves on three seconds, so the scan's delayed steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		// -45 is nearer zero than -80, so NEAR is the band saved, even though FAR advertised
		// first.
		assertEquals(NEAR, dao.findUser(UserDAO.TEMP_USER_NAME).getWristletUUID());
		assertTrue(((TextView) scan.findViewById(R.id.statusTextView)).getText().toString().contains(NEAR));
		assertEquals(MainActivity.class.getName(), nextStarted());

		DeviceScanActivity again = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		// Skip opens Main without a band and finishes the scan screen.
		again.findViewById(R.id.skipButton).performClick();
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	@Test
	public void scanScreenListensOnlyWhileShownAndClosesCleanlyWithoutLe() {
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		ActivityController<DeviceScanActivity> paused = Robolectric.buildActivity(DeviceScanActivity.class).setup().pause();
		// While the screen is paused, a found-device broadcast starts nothing.
		app.sendBroadcast(new Intent("com.dc.bluetooth.le.ACTION_DEVICE_FOUND"));
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		paused.resume();
		// After resume, the same broadcast opens Main.
		app.sendBroadcast(new Intent("com.dc.bluetooth.le.ACTION_DEVICE_FOUND"));
		idle();
		assertEquals(MainActivity.class.getName(), nextStarted());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
		// Only create runs here: without LE the screen finishes inside onCreate, and destroy then
		// ends it.
		ActivityController<DeviceScanActivity> noLe = Robolectric.buildActivity(DeviceScanActivity.class).create();
		assertTrue(noLe.get().isFinishing());
		noLe.destroy();
	}

	@Test
	public void syncStoresTheDaysAndMinutesShowsTodayAndSubmitsTheHistory() throws Exception {
		ApiServer server = AppState.server();
		// the dashboard runs as the local temp user, so that is the account the server sees
		server.addAccount(UserDAO.TEMP_USER_NAME, UserDAO.TEMP_USER_PASSWORD);
		AppState.tempUser(dao, NEAR);
		// The goal of 8000 steps is what the sync has to write to the band.
		dao.InsertGoal(8000, 6, 400, 30, UserDAO.TEMP_USER_NAME);
		// This row three days back, together with today's row below, sets up the three day
		// requests checked after the sync.
		dao.InsertHistory(Help.Date_projections(-3), "100", "1", "8000", "1", "1500", "0", "temp", NEAR);
		// today's row does not shorten the days to sync, and a step minute is replaced by sleep
		dao.InsertHistory(Help.Date_projections(0), "50", "1", "8000", "0", "1500", "0", "temp", NEAR);
		// The sleep record starts at yesterday's local midnight and lasts 60 * 60000 ms, one hour.
		dao.InsertSleepHistory(String.valueOf(midnight(Help.Date_projections(-1))), String.valueOf(60 * 60000L), 9, 1, NEAR, 0);
		Band band = new Band(NEAR, -50);
		// The first argument counts days back: day 1's 9000 steps end up in yesterday's row, and
		// day 2's 7000 in the row two days back.
		band.addDay(0, 4321, 35);
		band.addDay(1, 9000, 61);
		band.addDay(2, 7000, 44);
		// Minute 480 of day 0 is 480 * 60000 = 28,800,000 ms past today's midnight, which is
		// 08:00, and the count of 120 is read there.
		band.addMinute(0, 1, 480, 120);
		band.addMinute(1, 0, 60, 3);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// Setting up Main while the user's band advertises moves blueState to 1.
		assertEquals(1, MainActivity.blueState);
		ListView today = page(main, 0);
		// Clicking the first row of today's page starts the sync, and IS_SYNC is false again once
		// it ends.
		today.performItemClick(today.getAdapter().getView(0, null, today), 0, 0);
		waitFor(() -> !BluetoothLeService.IS_SYNC);

		byte[] goalFrame = framesOf(band, BluetoothLeService.CMD_TIME_GOAL).get(0);
		// Bytes 4 to 6 hold the goal with the low byte first: 8000 is 0x001F40, stored as 0x40,
		// 0x1F, 0x00, and 64 + 31 * 256 = 8000.
		assertEquals(8000, (goalFrame[4] & 0xff) | (goalFrame[5] & 0xff) << 8 | (goalFrame[6] & 0xff) << 16);
		assertEquals(3, framesOf(band, BluetoothLeService.CMD_REQUEST_DAY).size());
		assertEquals("9000", dao.Query_history(Help.Date_projections(-1), "temp", NEAR).get(0).getSteps());
		assertEquals("61", dao.Query_history(Help.Date_projections(-1), "temp", NEAR).get(0).getTime());
		assertEquals(120, dao.selectDailyStepHistoryByDate(Help.Date_projections(0), NEAR)
				.get(String.valueOf(midnight(Help.Date_projections(0)) + 480 * 60000L)).getCount());
		assertEquals(1, dao.selectSleepTime(String.valueOf(midnight(Help.Date_projections(-1))), NEAR));
		// Running the looper lets the dashboard rebind before today's steps are read.
		idle();
		assertEquals("4321", rowText(page(main, 0), 1, R.id.CurrentValueText));
		// The upload comes after the sync, so the test waits until the server holds the day two
		// back.
		waitFor(() -> server.account("temp").history.containsKey(Help.Date_projections(-2)));
		assertEquals("7000", server.account("temp").history.get(Help.Date_projections(-2)).getString("steps"));
	}

	@Test
	public void aDroppedBandIsShownDisconnectedAndConnectedAgainOnTheNextLogin() {
		// Creating the band is enough for login to find it by its address.
		new Band(NEAR, -50);
		BluetoothLeService ble = BluetoothLeService.getInstance();
		ble.login(NEAR, app);
		idle();
		assertEquals(BluetoothProfile.STATE_CONNECTED, ble.connStat);

		shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(NEAR))
				.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		assertEquals(BluetoothProfile.STATE_DISCONNECTED, ble.connStat);
		// setAlarm returns false while no band is connected.
		assertFalse(ble.setAlarm(app, Help.genSetAlarmData(7, 30, true)));

		// Logging in again on the same address reconnects, and the same alarm write then succeeds.
		ble.login(NEAR, app);
		idle();
		assertTrue(ble.setAlarm(app, Help.genSetAlarmData(7, 30, true)));
	}

	@Test
	public void alarmIsConfirmedByTheBandAndRefusedWithoutOne() {
		AlarmSetActivity alone = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
		// No band has logged in yet, so saving shows the connect-failed toast.
		alone.findViewById(R.id.alarmSave).performClick();
		assertEquals(app.getString(R.string.connect_fail), ShadowToast.getTextOfLatestToast());

		Band band = new Band(NEAR, -50);
		BluetoothLeService.getInstance().login(NEAR, app);
		idle();
		AlarmSetActivity alarm = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
		// The alarm switch is turned on before the time is set.
		alarm.findViewById(R.id.openAlarmSwitch).performClick();
		idle();
		TimePicker picker = alarm.findViewById(R.id.timerPicker);
		picker.setCurrentHour(7);
		picker.setCurrentMinute(30);
		alarm.findViewById(R.id.alarmSave).performClick();
		idle();

		assertEquals(app.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
		List<byte[]> frames = framesOf(band, BluetoothLeService.CMD_ALARM);
		byte[] frame = frames.get(frames.size() - 1);
		// In the last alarm frame, index 2 holds 0xff and index 3 holds the hour that was set, 7.
		assertEquals((byte) 0xff, frame[2]);
		assertEquals(7, frame[3]);

		// reopened, the screen shows what the band confirmed, and an alarm switched off stays off
		AlarmSetActivity again = Robolectric.buildActivity(AlarmSetActivity.class).setup().get();
		assertEquals(7, (int) ((TimePicker) again.findViewById(R.id.timerPicker)).getCurrentHour());
		assertEquals(30, (int) ((TimePicker) again.findViewById(R.id.timerPicker)).getCurrentMinute());
		ToggleButton onOff = again.findViewById(R.id.openAlarmSwitch);
		assertTrue(onOff.isChecked());
		onOff.performClick();
		idle();
		assertFalse(((ToggleButton) Robolectric.buildActivity(AlarmSetActivity.class).setup().get()
				.findViewById(R.id.openAlarmSwitch)).isChecked());
	}

	@Test
	public void smsIsForwardedWhileItsSwitchIsOn() {
		Band band = new Band(NEAR, -50);
		BluetoothLeService.getInstance().login(NEAR, app);
		idle();
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		// A notification posted under the "com.android.mms" package is what the service forwards
		// as an SMS.
		StatusBarNotification sms = new StatusBarNotification("com.android.mms", "com.android.mms", 1,
				null, 0, 0, new Notification(), Process.myUserHandle(), null, 0);

		service.onNotificationPosted(sms);
		idle();
		byte[] frame = framesOf(band, BluetoothLeService.CMD_NOTIFY).get(0);
		// Everything after the command byte matches Help.genNotificationSMSData(1).
		assertArrayEquals(Help.genNotificationSMSData(1), java.util.Arrays.copyOfRange(frame, 1, frame.length));

		NotificationSetActivity switches = Robolectric.buildActivity(NotificationSetActivity.class).setup().get();
		// The SMS switch starts on, and this click turns it off, so the next SMS adds no frame.
		switches.findViewById(R.id.openSMSSwitch).performClick();
		service.onNotificationPosted(sms);
		idle();
		// Still only the single frame from the first post.
		assertEquals(1, framesOf(band, BluetoothLeService.CMD_NOTIFY).size());
	}
}
