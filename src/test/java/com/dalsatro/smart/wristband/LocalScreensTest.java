/*
 * Checks the profile forms and Settings with the local screens it opens. DetailsActivity builds
 * the first profile for the temporary account, converting feet, inches and pounds before saving,
 * then opens the scan and uploads the profile. UserActivity edits an existing user and refuses bad
 * names and weights. The Settings rows, the notification switches and the new-device button are
 * checked for what they start or keep. setUp resets AppState so accounts, preferences and queued
 * activity starts do not carry over between tests.
 */
package com.dalsatro.smart.wristband;

import static com.dalsatro.AppState.nextStarted;
import static com.dalsatro.AppState.tap;
import static com.dalsatro.AppState.type;
import static com.dalsatro.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.dalsatro.AppState;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.ApiServer;

/** The profile forms, Settings and its local screens. */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {
	private Application app;
	private UserDAO dao;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
		dao = new UserDAO(app);
	}

	@Test
	public void firstProfileSavesWeightInKgAndOpensTheScan() throws Exception {
		ApiServer server = AppState.server();
		// DetailsActivity saves under the temporary account, so that account must exist on the
		// stub for the upload to be accepted.
		server.addAccount(UserDAO.TEMP_USER_NAME, UserDAO.TEMP_USER_PASSWORD);
		DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class).setup().get();
		// Submitting the empty form marks name, height and birthday and starts nothing.
		activity.findViewById(R.id.enter_into_button).performClick();
		assertNotNull(((EditText) activity.findViewById(R.id.NameEditText)).getError());
		assertNotNull(((EditText) activity.findViewById(R.id.heightEditText)).getError());
		assertNotNull(((EditText) activity.findViewById(R.id.BlrthDayEditText)).getError());
		assertNull(shadowOf(app).getNextStartedActivity());

		type(activity, R.id.NameEditText, "amy");
		type(activity, R.id.BlrthDayEditText, "1990/5/17");
		((Spinner) activity.findViewById(R.id.heightSpinner)).setSelection(1);
		((Spinner) activity.findViewById(R.id.WeightSpinner)).setSelection(1);
		// Idling lets both spinners' listeners swap in the feet, inch and pound fields before they
		// are typed into.
		shadowOf(Looper.getMainLooper()).idle();
		type(activity, R.id.ftEditText, "5");
		type(activity, R.id.InEditText, "5");
		type(activity, R.id.WeightEditText, "150.5");
		activity.findViewById(R.id.womanImageView).performClick();
		activity.findViewById(R.id.enter_into_button).performClick();

		User saved = dao.findUser(UserDAO.TEMP_USER_NAME);
		// 5 ft 5 in is 65 in, 165.1 cm, stored as 165; 150.5 lb is about 68.3 kg, stored as 68,
		// with weight unit 1 kept.
		assertEquals("165", saved.getHeight());
		assertEquals("68", saved.getWeight());
		assertEquals(1, saved.getWeightunit());
		assertEquals("f", saved.getGender());
		assertEquals(DeviceScanActivity.class.getName(), nextStarted());
		// the profile reaches the server too, and the scan is not opened a second time
		waitFor(() -> MyPreference.getInstance(app).isAccountDetailHasSync());
		assertEquals("165", server.account(UserDAO.TEMP_USER_NAME).profile.getString("height"));
		AppState.finishRequests();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void profileScreenSavesAValidProfileAndMarksABadNameOrWeight() {
		dao.addUser(new User("fay@example.com", "secret6", null));
		Constants.userBean.setUser(dao.findUser("fay@example.com"));
		UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
		type(activity, R.id.UpdateNameEditText, "fay_x");
		type(activity, R.id.UpdateBlrthDayEditText, "1991/2/3");
		type(activity, R.id.UpdateheightEditText, "170");
		type(activity, R.id.UpdateWeightEditText, "62");
		// The name fay_x is refused and marked on its field.
		tap(activity.findViewById(R.id.Updateenter_into_button));
		assertNotNull(((EditText) activity.findViewById(R.id.UpdateNameEditText)).getError());
		assertNull(shadowOf(app).getNextStartedActivity());

		// a fractional weight is marked, not a crash
		type(activity, R.id.UpdateNameEditText, "Fay");
		// This form marks 62.5 as a bad weight, while UserActivity_1 takes 58.5.
		type(activity, R.id.UpdateWeightEditText, "62.5");
		tap(activity.findViewById(R.id.Updateenter_into_button));
		assertNotNull(((EditText) activity.findViewById(R.id.UpdateWeightEditText)).getError());
		assertNull(shadowOf(app).getNextStartedActivity());

		type(activity, R.id.UpdateWeightEditText, "62");
		tap(activity.findViewById(R.id.Updateenter_into_button));
		assertEquals("170", dao.findUser("fay@example.com").getHeight());
		assertEquals("Fay", dao.findUser("fay@example.com").getUserName());
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	@Test
	public void settingsOpensEachOfItsScreens() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		int[] rows = { R.id.relatSetting, R.id.passwordModify, R.id.mainGoal, R.id.addNewDevice,
				R.id.alarmSet, R.id.notificationSet };
		Class<?>[] screens = { UserActivity_1.class, ChangePasswordActivity.class,
				SetMainGoalActivity.class, DeviceScanActivity.class, AlarmSetActivity.class,
				NotificationSetActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// Each row starts exactly one activity, taken off the started queue in order.
			settings.findViewById(rows[i]).performClick();
			Intent next = shadowOf(app).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void notificationSwitchIsKeptAndSetAccessOpensTheListenerSettings() {
		ActivityController<NotificationSetActivity> first = Robolectric.buildActivity(NotificationSetActivity.class).setup();
		ToggleButton sms = first.get().findViewById(R.id.openSMSSwitch);
		// The SMS switch starts out on.
		assertTrue(sms.isChecked());
		sms.performClick();
		first.get().findViewById(R.id.setAccess).performClick();
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
				shadowOf(app).getNextStartedActivity().getAction());
		// The first activity is fully torn down before the second is built, so the second reads
		// the switch state from storage.
		first.pause().stop().destroy();

		NotificationSetActivity again = Robolectric.buildActivity(NotificationSetActivity.class).setup().get();
		assertFalse(((ToggleButton) again.findViewById(R.id.openSMSSwitch)).isChecked());
		// Only the tapped switch changed; the call switch stays on.
		assertTrue(((ToggleButton) again.findViewById(R.id.openCallSwitch)).isChecked());
	}

	@Test
	public void newDeviceButtonOpensTheScan() {
		NewDeviceActivity activity = Robolectric.buildActivity(NewDeviceActivity.class).setup().get();
		// The button is the first child of the content root's first child.
		View button = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		((android.view.ViewGroup) button).getChildAt(0).performClick();

		assertEquals(DeviceScanActivity.class.getName(), nextStarted());
	}
}
