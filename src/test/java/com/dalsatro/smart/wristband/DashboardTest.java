package com.dalsatro.smart.wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.AppState;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.smart.wristband.ll.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The seven day pages, their rows, their taps and the menu. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
	private static final String BAND = "AA:BB:CC:DD:EE:01";
	private Application app;
	private UserDAO dao;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
		BluetoothAdapter.getDefaultAdapter().enable();
		dao = new UserDAO(app);
	}

	/** The dashboard runs as the local temp user; this gives it a complete profile and a band. */
	private void completeProfile() {
		User user = dao.addTempUser();
		user.setUserName("amy");
		user.setBirthday("1990/5/17");
		user.setHeight("165");
		user.setWeight("60");
		user.setGender("f");
		user.setWristletUUID(BAND);
		dao.updateUser(user);
	}

	private static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	private MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private ListView page(MainActivity main, int position) {
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position, false);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment fragment = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		return (ListView) fragment.getView().findViewById(R.id.listView1);
	}

	private static String rowText(ListView list, int row, int id) {
		View view = list.getAdapter().getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private String nextStarted() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void sevenDatedPagesShowTheLocalHistoryAndRedrawOnUpdate() {
		completeProfile();
		dao.InsertGoal(10000, 8, 2000, 60, UserDAO.TEMP_USER_NAME);
		dao.InsertHistory(day(0), "1234", "21", "10000", "1.5", "1800", "0", "temp", BAND);
		dao.InsertHistory(day(-2), "7000", "44", "10000", "5.1", "2100", "0", "temp", BAND);
		for (int minute = 0; minute < 95; minute++) {
			dao.InsertSleepHistory(String.valueOf(dayStart(0)), String.valueOf(minute * 60000L), 2, 0, BAND, 0);
		}

		MainActivity main = startMain();
		ViewPager pager = main.findViewById(R.id.viewpager);
		assertEquals(7, pager.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			assertEquals(day(-i), pager.getAdapter().getPageTitle(i));
		}
		ListView today = page(main, 0);
		assertEquals(6, today.getCount());
		assertEquals("1234", rowText(today, 1, R.id.CurrentValueText));
		assertEquals("10000", rowText(today, 1, R.id.goalValueText));
		assertEquals("21", rowText(today, 4, R.id.CurrentValueText));
		assertEquals("1h 35m", rowText(today, 5, R.id.CurrentValueText));
		assertEquals("7000", rowText(page(main, 2), 1, R.id.CurrentValueText));
		assertEquals("5.1", rowText(page(main, 2), 2, R.id.CurrentValueText));

		dao.InsertHistory(day(0), "2500", "30", "10000", "2.0", "1900", "0", "temp", BAND);
		main.sendBroadcast(new Intent(MainActivity.UPDATE_DATE_BROADCAST));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2500", rowText(page(main, 0), 1, R.id.CurrentValueText));
	}

	private static long dayStart(int offset) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(day(offset)).getTime();
		} catch (java.text.ParseException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void incompleteProfileGoesToDetails() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();

		assertTrue(main.isFinishing());
		assertEquals(DetailsActivity.class.getName(), nextStarted());
	}

	@Test
	public void rowTapsOpenTheChartsSleepAndDevices() {
		completeProfile();
		MainActivity main = startMain();
		ListView today = page(main, 0);
		for (int row = 1; row <= 4; row++) {
			today.performItemClick(null, row, row);
			Intent chart = shadowOf(app).getNextStartedActivity();
			assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
			assertEquals(row - 1, chart.getIntExtra("TYPE", -1));
			assertEquals(day(0), chart.getStringExtra("date"));
		}
		today.performItemClick(null, 5, 5);
		Intent sleep = shadowOf(app).getNextStartedActivity();
		assertEquals(SleepActivity.class.getName(), sleep.getComponent().getClassName());
		assertEquals(day(0), sleep.getStringExtra("date"));

		ListView earlier = page(main, 1);
		earlier.performItemClick(null, 3, 3);
		assertEquals(day(-1), shadowOf(app).getNextStartedActivity().getStringExtra("date"));
		earlier.performItemClick(null, 0, 0);
		assertEquals(DevicesActivity.class.getName(), nextStarted());
	}

	@Test
	public void menuOpensItsScreensAndQuitClosesThemAll() {
		completeProfile();
		MainActivity main = startMain();
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		String[] titles = { "Devices", "Settings", "Help", "Set goals" };
		Class<?>[] screens = { DeviceScanActivity.class, SettingsActivity.class, HelpActivity.class,
				SetGoalActivity.class };
		for (int i = 0; i < titles.length; i++) {
			MenuItem item = menu.getItem(i);
			assertEquals(titles[i], item.getTitle().toString());
			main.onMenuItemSelected(0, item);
			assertEquals(screens[i].getName(), nextStarted());
		}
		assertEquals(0, menu.getItem(0).getItemId());

		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		main.onMenuItemSelected(0, menu.getItem(4));
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
	}
}
