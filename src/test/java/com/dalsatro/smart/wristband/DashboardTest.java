/*
 * Builds MainActivity over a temporary user and checks its seven day pages, what each row shows
 * from local history, where row taps and menu items lead, and the redirect when no profile exists.
 * setUp resets AppState and turns the default Bluetooth adapter on. Tests then create the
 * temporary user with AppState.tempUser, seed goal, history and sleep rows, and start the activity
 * through startMain. Page contents are read with AppState.page and rowText, and started screens
 * with nextStarted.
 */
package com.dalsatro.smart.wristband;

import static com.dalsatro.AppState.idle;
import static com.dalsatro.AppState.midnight;
import static com.dalsatro.AppState.nextStarted;
import static com.dalsatro.AppState.page;
import static com.dalsatro.AppState.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.dalsatro.AppState;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.smart.wristband.ll.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;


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
		// MainActivity is always started here with the adapter already on.
		BluetoothAdapter.getDefaultAdapter().enable();
		dao = new UserDAO(app);
	}

	private MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The pages are filled after setup returns; idling first lets the tests read rows
		// directly.
		idle();
		return main;
	}

	@Test
	public void sevenDatedPagesShowTheLocalHistoryAndRedrawOnUpdate() throws Exception {
		AppState.tempUser(dao, BAND);
		dao.InsertGoal(10000, 8, 2000, 60, UserDAO.TEMP_USER_NAME);
		// Today and two days back get rows under the temp name and band, so page 0 and page 2 hold
		// data.
		dao.InsertHistory(Help.Date_projections(0), "1234", "21", "10000", "1.5", "1800", "0", "temp", BAND);
		dao.InsertHistory(Help.Date_projections(-2), "7000", "44", "10000", "5.1", "2100", "0", "temp", BAND);
		for (int minute = 0; minute < 95; minute++) {
			// 95 one-minute sleep records from today's midnight, which row 5 should read as 1h
			// 35m.
			dao.InsertSleepHistory(String.valueOf(midnight(Help.Date_projections(0))), String.valueOf(minute * 60000L), 2, 0, BAND, 0);
		}

		MainActivity main = startMain();
		ViewPager pager = main.findViewById(R.id.viewpager);
		// Page i is titled with the date i days back, today first.
		assertEquals(7, pager.getAdapter().getCount());
		for (int i = 0; i < 7; i++) {
			assertEquals(Help.Date_projections(-i), pager.getAdapter().getPageTitle(i));
		}
		ListView today = page(main, 0);
		// Six rows: row 0 leads to devices, rows 1 to 4 are chart rows (1 steps, 2 distance, 4
		// active time) and row 5 is sleep.
		assertEquals(6, today.getCount());
		assertEquals("1234", rowText(today, 1, R.id.CurrentValueText));
		assertEquals("10000", rowText(today, 1, R.id.goalValueText));
		assertEquals("21", rowText(today, 4, R.id.CurrentValueText));
		assertEquals("1h 35m", rowText(today, 5, R.id.CurrentValueText));
		assertEquals("7000", rowText(page(main, 2), 1, R.id.CurrentValueText));
		assertEquals("5.1", rowText(page(main, 2), 2, R.id.CurrentValueText));

		// recreated, as on a rotation, the restored pages are the ones refreshed
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// recreate() brings back fragments restored from saved state; the broadcast below must
		// refresh those, not the ones from before.
		controller.recreate();
		idle();
		main = controller.get();
		dao.InsertHistory(Help.Date_projections(0), "2500", "30", "10000", "2.0", "1900", "0", "temp", BAND);
		main.sendBroadcast(new Intent(MainActivity.UPDATE_DATE_BROADCAST));
		idle();
		assertEquals("2500", rowText(page(main, 0), 1, R.id.CurrentValueText));
	}

	@Test
	public void incompleteProfileGoesToDetails() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();

		assertTrue(main.isFinishing());
		assertEquals(DetailsActivity.class.getName(), nextStarted());
	}

	@Test
	public void rowTapsOpenTheChartsSleepAndDevices() {
		AppState.tempUser(dao, BAND);
		MainActivity main = startMain();
		ListView today = page(main, 0);
		for (int row = 1; row <= 4; row++) {
			today.performItemClick(null, row, row);
			Intent chart = shadowOf(app).getNextStartedActivity();
			assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
			// Row r opens ChartActivity with TYPE r - 1 and the tapped page's date.
			assertEquals(row - 1, chart.getIntExtra("TYPE", -1));
			assertEquals(Help.Date_projections(0), chart.getStringExtra("date"));
		}
		today.performItemClick(null, 5, 5);
		Intent sleep = shadowOf(app).getNextStartedActivity();
		assertEquals(SleepActivity.class.getName(), sleep.getComponent().getClassName());
		assertEquals(Help.Date_projections(0), sleep.getStringExtra("date"));

		ListView earlier = page(main, 1);
		earlier.performItemClick(null, 3, 3);
		assertEquals(Help.Date_projections(-1), shadowOf(app).getNextStartedActivity().getStringExtra("date"));
		// Row 0 opens DevicesActivity, here from an earlier page.
		earlier.performItemClick(null, 0, 0);
		assertEquals(DevicesActivity.class.getName(), nextStarted());
	}

	@Test
	public void menuOpensItsScreensAndQuitClosesThemAll() {
		AppState.tempUser(dao, BAND);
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
		// Item 4 quits: both the main screen and the separately built SettingsActivity must be
		// finishing.
		main.onMenuItemSelected(0, menu.getItem(4));
		assertTrue(main.isFinishing());
		assertTrue(settings.isFinishing());
	}
}
