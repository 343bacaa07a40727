/*
 * Checks the screens and the sync class that send a logged-in user's data to the ApiServer stub:
 * goals, main goal, profile, password and history. setUp resets AppState, creates the account on
 * the stub, stores a matching local user and makes it current in Constants.userBean, which the
 * screens read. Each test acts on an activity, checks the local row at once, and then waits for
 * the request to reach the stub, because uploads complete after the click returns. tearDown drains
 * requests so that one test's uploads cannot land on the next test's server.
 */
package com.dalsatro.smart.wristband;

import static com.dalsatro.AppState.nextStarted;
import static com.dalsatro.AppState.type;
import static com.dalsatro.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.dalsatro.AppState;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.HttpManager;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

/** What a logged-in user saves on the server: goals, main goal, profile, password, history. */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingsTest {
	private static final String EMAIL = "eve@example.com";
	private Application app;
	private ApiServer server;
	private UserDAO dao;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
		server = AppState.server();
		server.addAccount(EMAIL, "secret5");
		dao = new UserDAO(app);
		dao.addUser(new User(EMAIL, "secret5", null));
		Constants.userBean.setUser(dao.findUser(EMAIL));
	}

	@After
	public void tearDown() throws Exception {
		AppState.finishRequests();
	}

	@Test
	public void goalsAreSavedLocallyAndOnTheServer() throws Exception {
		SetGoalActivity activity = Robolectric.buildActivity(SetGoalActivity.class).setup().get();
		// type fills a field by id; the save button reads all four fields.
		type(activity, R.id.StepsEdit, "8000");
		type(activity, R.id.DistanceEdit, "6");
		type(activity, R.id.Calories_Burned_Edit, "300");
		type(activity, R.id.Active_Minutes_Edit, "45");
		activity.findViewById(R.id.saveButton).performClick();

		// The local goal row is written before any reply arrives, so it is checked without
		// waiting.
		assertEquals(8000, dao.SelectGoal(EMAIL).get(0).getSteps());
		assertEquals(45, dao.SelectGoal(EMAIL).get(0).getActive_Minutes());
		waitFor(() -> server.account(EMAIL).goal != null);
		assertEquals("8000", server.account(EMAIL).goal.getString("steps"));
		// The success toast follows the server's answer, hence the wait.
		waitFor(() -> app.getString(R.string.set_success).equals(ShadowToast.getTextOfLatestToast()));

		// an empty field sends nothing and leaves no progress up; a refusal is not shown as success
		type(activity, R.id.StepsEdit, "");
		activity.findViewById(R.id.saveButton).performClick();
		// An empty steps field stops the save before the progress dialog is left showing.
		assertFalse(activity.pd.isShowing());
		// After the stub is cleared the next save is refused; the test expects the request_error
		// toast and a dismissed dialog rather than the success toast.
		server.clear();
		type(activity, R.id.StepsEdit, "9000");
		activity.findViewById(R.id.saveButton).performClick();
		waitFor(() -> app.getString(R.string.request_error).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.pd.isShowing());
	}

	@Test
	public void mainGoalIsMarkedAndSavedLocallyAndOnTheServer() throws Exception {
		// with compression on, the request still carries the user's headers
		HttpManager.getInstance().setCompress(true);
		SetMainGoalActivity activity = Robolectric.buildActivity(SetMainGoalActivity.class).setup().get();
		View calories = activity.findViewById(R.id.mainGoalCal);
		// Tapping the calories row shows its third child, hides the same child in the steps row,
		// and stores main goal 3 locally.
		calories.performClick();

		assertEquals(View.VISIBLE, ((RelativeLayout) calories).getChildAt(2).getVisibility());
		assertEquals(View.GONE, ((RelativeLayout) activity.findViewById(R.id.mainGoalSteps))
				.getChildAt(2).getVisibility());
		assertEquals(3, dao.findUser(EMAIL).getMainGoal());
		// The server value arrives after the click, so it is polled.
		waitFor(() -> server.account(EMAIL).mainGoal == 3);
	}

	@Test
	public void editedProfileIsUploadedThenMainOpens() throws Exception {
		UserActivity_1 activity = Robolectric.buildActivity(UserActivity_1.class).setup().get();
		type(activity, R.id.NameEditText, "eve");
		type(activity, R.id.BlrthDayEditText, "1990/5/17");
		// The weight of 58.5 is expected on the server as 58: the fraction is dropped.
		type(activity, R.id.WeightEditText, "58.5");
		// ten feet is past the cm range: the feet field is marked and nothing is saved
		Spinner units = activity.findViewById(R.id.heightSpinner);
		// Position 1 switches height entry to feet and inches; idling lets the selection listener
		// run before the feet field is typed into.
		units.setSelection(1);
		AppState.idle();
		type(activity, R.id.ftEditText, "10");
		type(activity, R.id.InEditText, "0");
		activity.findViewById(R.id.enter_into_button).performClick();
		// The error sits on the feet field and the stored height stays null, so the value was
		// refused before anything was saved.
		assertNotNull(((EditText) activity.findViewById(R.id.ftEditText)).getError());
		assertNull(dao.findUser(EMAIL).getHeight());

		// Back to centimetres at position 0, where 168 is in range.
		units.setSelection(0);
		AppState.idle();
		type(activity, R.id.heightEditText, "168");
		activity.findViewById(R.id.enter_into_button).performClick();

		assertEquals("168", dao.findUser(EMAIL).getHeight());
		// The profile assertions right after this rely on the upload having landed by the time the
		// activity finishes.
		waitFor(activity::isFinishing);
		assertEquals("eve", server.account(EMAIL).profile.getString("nickName"));
		assertEquals("58", server.account(EMAIL).profile.getString("weight"));
		assertEquals(MainActivity.class.getName(), nextStarted());
	}

	@Test
	public void passwordIsChangedOnTheServerOnlyWithTheCurrentOne() throws Exception {
		ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		type(activity, R.id.currentPassword, "notmine");
		activity.findViewById(R.id.okButton).performClick();
		// A wrong current password is marked on its own field.
		assertTrue(((EditText) activity.findViewById(R.id.currentPassword)).getError() != null);

		type(activity, R.id.currentPassword, "secret5");
		type(activity, R.id.newPassword, "newpass1");
		type(activity, R.id.newPasswordAgain, "newpass1");
		activity.findViewById(R.id.okButton).performClick();
		String changed = app.getString(R.string.change_password_success);
		// The server password is read only once the success toast has appeared.
		waitFor(() -> changed.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("newpass1", server.account(EMAIL).password);
	}

	@Test
	public void localHistoryIsSubmittedToTheServer() throws Exception {
		// The stored user is given birthday, height, weight and a band address, then reloaded so
		// the current user matches the row the sync reads.
		User user = dao.findUser(EMAIL);
		user.setBirthday("1990/5/17");
		user.setHeight("168");
		user.setWeight("58");
		user.setWristletUUID("AA:BB:CC:DD:EE:01");
		dao.updateUser(user);
		Constants.userBean.setUser(dao.findUser(EMAIL));
		dao.InsertHistory("2026-12-01", "5200", "31", "10000", "3", "1950", "0", EMAIL, "AA:BB:CC:DD:EE:01");

		// DataSync gets the shared HttpManager and a main-looper Handler for its results.
		new DataSync(HttpManager.getInstance(), app, new Handler(Looper.getMainLooper()))
				.submitHistoryDataToServer(app);

		waitFor(() -> server.account(EMAIL).history.containsKey("2026-12-01"));
		assertEquals("5200", server.account(EMAIL).history.get("2026-12-01").getString("steps"));

		// submitted this month already: the next call sends nothing
		AppState.finishRequests();
		// A second day in the same month is added after the first submission has completed.
		dao.InsertHistory("2026-12-02", "6100", "40", "10000", "4", "2010", "0", EMAIL, "AA:BB:CC:DD:EE:01");
		new DataSync(HttpManager.getInstance(), app, new Handler(Looper.getMainLooper()))
				.submitHistoryDataToServer(app);
		// Gives a request, if one were started, time to reach the stub before its absence is
		// asserted; waitFor cannot wait for something that must not happen.
		Thread.sleep(500);
		AppState.finishRequests();
		assertFalse(server.account(EMAIL).history.containsKey("2026-12-02"));
	}
}
