/*
 * Helpers the Robolectric tests share: reset puts the app's static state back, server starts an
 * empty ApiServer, tempUser makes a complete local user current, and the rest type into views, tap
 * them and read rows. Replies come from other threads and reach the screens through posts on the
 * main looper, so tests call idle or waitFor after each action, and call finishRequests in
 * tearDown so that no task outlives its test.
 */
package com.dalsatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsatro.db.DBHelper;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.HttpManager;
import com.dalsatro.smart.wristband.MainActivity;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/**
 * What the tests share. The app keeps singletons in static fields; Robolectric gives each test a
 * new application, so each test starts by dropping the ones that hold the previous application.
 */
public class AppState {

	public static void reset() throws Exception {
		setStatic(MyPreference.class, "preference", null);
		DBHelper.sDB = null;
		// An empty User makes Util.checkUserBaseDataIsComplete return false until a test fills one
		// in.
		Constants.userBean.setUser(new User());
		setStatic(BluetoothLeService.class, "instance", null);
		BluetoothLeService.IS_SYNC = false;
		MainActivity.blueState = 0;
		HttpManager.getInstance().setCompress(false);
	}

	/** The server stand-in, running and empty. */
	public static ApiServer server() throws Exception {
		ApiServer server = ApiServer.start();
		server.clear();
		return server;
	}

	/**
	 * The local temp user that the dashboard runs as, with a complete profile and the given band,
	 * made the current user.
	 */
	public static User tempUser(UserDAO dao, String band) {
		// Every field that checkUserBaseDataIsComplete checks is filled, so the screens treat this
		// profile as complete.
		User user = dao.addTempUser();
		user.setUserName("amy");
		user.setBirthday("1990/5/17");
		user.setHeight("165");
		user.setWeight("60");
		user.setGender("f");
		user.setWristletUUID(band);
		dao.updateUser(user);
		// The user is read back from the database, so the current user is the stored row and not
		// the object edited above.
		Constants.userBean.setUser(dao.findUser(UserDAO.TEMP_USER_NAME));
		return Constants.userBean.getUser();
	}

	public static long midnight(String date) throws Exception {
		// The date is parsed in the default time zone, so this is local midnight in milliseconds;
		// the sync test adds minutes times 60000 to it.
		return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** A finger pressed and lifted on the view, for the screens that act on touch events. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one timestamp and the point (5, 5), so the view sees a press with no
		// movement and no length.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	public static String nextStarted() {
		// This takes the oldest recorded start off the list, so a second call sees the next one;
		// if nothing was started it fails with a NullPointerException.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent()
				.getClassName();
	}

	/** The rows of one day page of the dashboard. */
	public static ListView page(MainActivity main, int position) {
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(position, false);
		// Running the looper lets the pager attach the page fragment before it is looked up.
		idle();
		Fragment fragment = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		return (ListView) fragment.getView().findViewById(R.id.listView1);
	}

	public static String rowText(ListView list, int row, int id) {
		// A fresh row view is built from the adapter with nothing to reuse, so it shows the
		// adapter's current data.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds; requests and syncs answer from other threads. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The deadline is fifteen seconds, checked every 20 ms, and the main looper runs between
		// checks so that posted results are delivered.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			idle();
		}
	}

	/**
	 * Waits for the app's requests still under way, so that no reply reaches the next test.
	 */
	public static void finishRequests() throws Exception {
		Field field = HttpManager.class.getDeclaredField("mHttpTasks");
		field.setAccessible(true);
		final List<?> tasks = (List<?>) field.get(HttpManager.getInstance());
		// The list of running tasks is private, so it is read by reflection and polled until it is
		// empty.
		waitFor(tasks::isEmpty);
	}

	public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
