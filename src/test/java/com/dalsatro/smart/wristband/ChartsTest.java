/*
 * Drives ChartActivity through its 24-hour, month and year step views and its distance view, and
 * SleepActivity through its minute chart and span list. The data comes from rows written with
 * UserDAO and from history kept on the ApiServer stub. setUp resets the shared AppState, registers
 * the account on the stub, stores a full profile with a band address and makes it the current user
 * in Constants.userBean, which the activities read. Each test seeds its rows first, then builds
 * the activity, then reads its public series, renderer and views. tearDown lets pending requests
 * finish so none reaches the next test.
 */
package com.dalsatro.smart.wristband;

import static com.dalsatro.AppState.midnight;
import static com.dalsatro.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalsatro.AppState;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;

import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stub.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** ChartActivity's month, year and 24-hour views, and SleepActivity. */
@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
	private static final String EMAIL = "gus@example.com";
	private static final String BAND = "AA:BB:CC:DD:EE:02";
	private Application app;
	private UserDAO dao;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
		server = AppState.server();
		server.addAccount(EMAIL, "secret7");
		dao = new UserDAO(app);
		// The height of 180 here is the figure the distance test's expected 1.8 is worked from.
		User user = new User(EMAIL, "gus", "1985/1/2", "180", 0, "80", 0, "m");
		user.setPassword("secret7");
		user.setWristletUUID(BAND);
		// The row is created with email and password first and only then filled with the full
		// profile, so updateUser works on a row that already exists.
		dao.addUser(new User(EMAIL, "secret7"));
		dao.updateUser(user);
		// The current user is reloaded from the DAO rather than taken from user, so it holds
		// exactly what was stored.
		Constants.userBean.setUser(dao.findUser(EMAIL));
	}

	@After
	public void tearDown() throws Exception {
		AppState.finishRequests();
	}

	/**
	 * Shifts a yyyy-MM-dd date by offset days through Calendar, so month ends roll over:
	 * day("2026-12-12", -11) gives 2026-12-01 and day("2026-11-30", -19) gives 2026-11-11.
	 */
	private static String day(String from, int offset) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(format.parse(from));
		c.add(Calendar.DATE, offset);
		return format.format(c.getTime());
	}

	/**
	 * Scans from the last point back, so when an x occurs more than once the last appended point
	 * wins; an absent x fails the test instead of reading as zero.
	 */
	private static double valueAt(XYSeries series, double x) {
		for (int i = series.getItemCount() - 1; i >= 0; i--) {
			if (series.getX(i) == x) {
				return series.getY(i);
			}
		}
		throw new AssertionError("no point at " + x);
	}

	/**
	 * All three events share one timestamp and a y of 100, so only the horizontal distance toX
	 * minus fromX differs between them.
	 */
	private static void drag(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, toX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, toX, 100, 0));
	}

	@Test
	public void stepChartsShowDaysMonthsTheDayAndLoadMoreWhenPanned() throws Exception {
		// 12 days of December, newest first as the chart lists them, fewer than a server page.
		for (int i = 0; i < 12; i++) {
			// i = 0 is December 12 with 1000 steps and i = 11 is December 1 with 1011, so the
			// month view should put 1000 at x 1 and 1011 at x 12.
			String date = day("2026-12-12", -i);
			dao.InsertHistory(date, String.valueOf(1000 + i), "30", "10000", "2", "1800", "0", EMAIL, BAND);
		}
		for (int i = 0; i < 20; i++) {
			// The stub holds November 30 (500 steps) back to November 11 (519), which only a
			// load-more request can bring into the chart.
			String date = day("2026-11-30", -i);
			server.account(EMAIL).history.put(date, JSONObject.parseObject("{date:'" + date
					+ "',steps:'" + (500 + i) + "',activeTime:'10',paraDistance:'1',paraCalorie:'1700'}"));
		}
		long dayStart = midnight("2026-12-12");
		for (int minute = 600; minute < 603; minute++) {
			// Minutes 600 to 602 with values 640 to 642; the 24-hour series places minute 600 at x
			// 601, as the first assertion expects, and nothing after them.
			dao.InsertSleepHistory(String.valueOf(dayStart), String.valueOf(minute * 60000L), 40 + minute, 1, BAND, 0);
		}

		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, new Intent()
				.putExtra("TYPE", ChartActivity.TYPE_STEPS).putExtra("date", "2026-12-12")).setup().get();
		// The series exists only once loading has finished, so the test waits for it before
		// reading.
		waitFor(() -> chart.series != null);
		assertEquals(640.0, valueAt(chart.series, 601), 0);
		assertEquals(0.0, valueAt(chart.series, 604), 0);

		chart.monthButton.performClick();
		// Idling the main looper lets the month data posted after the click be applied before the
		// series is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1000.0, valueAt(chart.series, 1), 0);
		assertEquals(1011.0, valueAt(chart.series, 12), 0);

		View view = ((LinearLayout) chart.findViewById(R.id.llBarChart)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A down and up at the same point is a tap; at 30 pixels it falls on the newest bar, whose
		// steps and date the popup then shows.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 30, 100, 0));
		assertTrue(chart.popupMenu.isShowing());
		assertEquals("1000", chart.dataText.getText().toString());
		assertEquals("2026-12-12", chart.dateText.getText().toString());

		// Pans left at most 20 times until the axis reaches past x 12, the oldest local day; the
		// bound stops the loop if the chart never moves.
		for (int i = 0; i < 20 && chart.renderer.getXAxisMax() < 13; i++) {
			drag(view, 40, 0);
		}
		// The page of November 30 back to November 11 follows December 1.
		waitFor(() -> valueCount(chart.series, 32) > 0);
		// The server page continues the local numbering right after December 1: November 30 lands
		// at x 13 and November 11 at x 32.
		assertEquals(500.0, valueAt(chart.series, 13), 0);
		assertEquals(519.0, valueAt(chart.series, 32), 0);

		// In the year view each x is a month, December at 1: its step total over its day count in
		// integer arithmetic, 12066 / 31 = 389 and 10190 / 30 = 339.
		chart.yearButton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// December: 12 days of 1000..1011 over its 31 days; November: 20 days of 500..519.
		assertEquals((12 * 1000 + 66) / 31, valueAt(chart.series, 1), 0);
		assertEquals((20 * 500 + 190) / 30, valueAt(chart.series, 2), 0);
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void distanceChartDrawsFractionsWhereTheLocaleWritesADecimalComma() throws Exception {
		// The German locale writes the expected distance as 1,8, and the series must still hold
		// the number 1.8 exactly.
		dao.InsertHistory("2026-12-12", "2500", "30", "10000", "2", "1800", "0", EMAIL, BAND);
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, new Intent()
				.putExtra("TYPE", ChartActivity.TYPE_DISTANCE).putExtra("date", "2026-12-12")).setup().get();
		waitFor(() -> chart.series != null && chart.series.getItemCount() > 0);
		// 0.004 x 180 cm x 2500 steps / 1000
		assertEquals(1.8, valueAt(chart.series, 1), 0);
	}

	/**
	 * Counts points at x and returns 0 when there are none instead of failing, so it can be polled
	 * while a page is loading.
	 */
	private static int valueCount(XYSeries series, double x) {
		int count = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			if (series.getX(i) == x) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void sleepChartDrawsTheMinutesAndListsTheSleepSpans() throws Exception {
		long dayStart = midnight("2026-12-10");
		// Minutes 60 to 89, 01:00 to 01:29, with 2 each: 30 readings, 60 moves.
		for (int minute = 60; minute < 90; minute++) {
			dao.InsertSleepHistory(String.valueOf(dayStart), String.valueOf(minute * 60000L), 2, 0, BAND, 0);
		}
		for (int minute = 200; minute < 210; minute++) {
			// Minutes 200 to 209, 03:20 to 03:29, with 5 each: 50 moves.
			dao.InsertSleepHistory(String.valueOf(dayStart), String.valueOf(minute * 60000L), 5, 0, BAND, 0);
		}
		// one span with two three-minute wakes in it, and one still asleep at midnight
		for (int minute = 300; minute < 330; minute++) {
			// Skips 310 to 312 and 320 to 322; the kept 10 + 7 + 7 minutes at 1 each give 24
			// moves.
			if (minute < 310 || (minute > 312 && minute < 320) || minute > 322) {
				dao.InsertSleepHistory(String.valueOf(dayStart), String.valueOf(minute * 60000L), 1, 0, BAND, 0);
			}
		}
		for (int minute = 1435; minute < 1440; minute++) {
			// Minutes 1435 to 1439, 23:55 to 23:59, one move each.
			dao.InsertSleepHistory(String.valueOf(dayStart), String.valueOf(minute * 60000L), 1, 0, BAND, 0);
		}

		// No waitFor follows, so the series and list must be filled by the time setup() returns.
		SleepActivity sleep = Robolectric.buildActivity(SleepActivity.class,
				new Intent().putExtra("date", "2026-12-10")).setup().get();

		// As in the 24-hour step view, minute 60 shows at x 61; minute 99 has no record and reads
		// 0.
		assertEquals(2.0, valueAt(sleep.series, 61), 0);
		assertEquals(5.0, valueAt(sleep.series, 201), 0);
		assertEquals(0.0, valueAt(sleep.series, 100), 0);
		ListView spans = sleep.findViewById(R.id.sleepDesListView);
		// The three-minute wakes do not split the third span, so four blocks give four rows. Each
		// row ends five minutes after its last minute (01:29 to 01:34), and the last stops at the
		// next midnight rather than 00:04.
		assertEquals(4, spans.getCount());
		assertRow(spans, 0, "2026-12-10 01:00", "2026-12-10 01:34", "60");
		assertRow(spans, 1, "2026-12-10 03:20", "2026-12-10 03:34", "50");
		assertRow(spans, 2, "2026-12-10 05:00", "2026-12-10 05:34", "24");
		assertRow(spans, 3, "2026-12-10 23:55", "2026-12-11 00:00", "5");
	}

	private static void assertRow(ListView list, int row, String from, String to, String moves) {
		// Asks the adapter for a fresh row view with no convertView, so the texts can be read
		// without laying out the list.
		ViewGroup view = (ViewGroup) list.getAdapter().getView(row, null, list);
		assertEquals(from, ((TextView) view.findViewById(R.id.fromTime)).getText().toString());
		assertEquals(to, ((TextView) view.findViewById(R.id.toTime)).getText().toString());
		assertEquals(moves, ((TextView) view.findViewById(R.id.moveCount)).getText().toString());
	}
}
