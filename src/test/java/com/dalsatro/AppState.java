package com.dalsatro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalsatro.db.DBHelper;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.server.BluetoothLeService;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.HttpManager;
import com.dalsatro.smart.wristband.MainActivity;
import com.dalsatro.util.Constants;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.ApiServer;

/**
 * The app keeps singletons in static fields; Robolectric gives each test a new application, so
 * each test starts by dropping the ones that hold the previous application.
 */
public class AppState {

	public static void reset() throws Exception {
		setStatic(MyPreference.class, "preference", null);
		DBHelper.sDB = null;
		Constants.userBean.setUser(new User());
		setStatic(BluetoothLeService.class, "instance", null);
		BluetoothLeService.IS_SYNC = false;
		MainActivity.blueState = 0;
	}

	/** The server stand-in, running and empty. */
	public static ApiServer server() throws Exception {
		ApiServer server = ApiServer.start();
		server.clear();
		return server;
	}

	/**
	 * Waits for the app's requests still under way, so that no reply reaches the next test.
	 */
	public static void finishRequests() throws Exception {
		Field field = HttpManager.class.getDeclaredField("mHttpTasks");
		field.setAccessible(true);
		final List<?> tasks = (List<?>) field.get(HttpManager.getInstance());
		waitFor(tasks::isEmpty);
	}

	public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until done holds; requests and syncs answer from other threads. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
