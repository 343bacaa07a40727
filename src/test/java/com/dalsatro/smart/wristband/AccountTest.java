/*
 * Drives the sign-up, login, forgot-password and one-step registration screens against the
 * ApiServer, and checks what reaches the server, what is stored locally, which toast shows and
 * which activity starts next. Each test resets the app state and starts an empty server, and
 * tearDown waits for any requests still running.
 */
package com.dalsatro.smart.wristband;

import static com.dalsatro.AppState.nextStarted;
import static com.dalsatro.AppState.tap;
import static com.dalsatro.AppState.type;
import static com.dalsatro.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dalsatro.AppState;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.smart.wristband.ll.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.ApiServer;

/** Sign up, log in, forgot password and the one-step registration, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private Application app;
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
		server = AppState.server();
	}

	@After
	public void tearDown() throws Exception {
		AppState.finishRequests();
	}

	@Test
	public void signUpRegistersSavesTheUserAndOpensDetails() throws Exception {
		// setup takes the activity through create, start and resume, so its views are ready to
		// use.
		NewAccountActivity activity = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
		type(activity, R.id.editTextUser, "ann@example.com");
		type(activity, R.id.editTextPWD, "secret1");
		activity.findViewById(R.id.nextButton).performClick();

		// The screen finishes only after the reply has been handled, so waiting on it covers the
		// whole round trip.
		waitFor(activity::isFinishing);
		assertEquals("secret1", server.account("ann@example.com").password);
		// Signing up also stores the account as a local user.
		assertNotNull(new UserDAO(app).findUser("ann@example.com"));
		assertEquals(DetailsActivity.class.getName(), nextStarted());
		// After the looper runs, no second activity has started, so exactly one Details screen
		// opens.
		AppState.idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void signUpRefusesAMalformedEmailAndShowsTheServersMessageForAUsedOne() throws Exception {
		server.addAccount("ann@example.com", "secret1");
		NewAccountActivity activity = Robolectric.buildActivity(NewAccountActivity.class).setup().get();
		type(activity, R.id.editTextUser, "ann.example.com");
		type(activity, R.id.editTextPWD, "secret1");
		activity.findViewById(R.id.nextButton).performClick();
		// The email check runs before anything is sent, so its toast is already there with no
		// wait.
		assertEquals(app.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
		// Nothing reached the server for the malformed address.
		assertNull(server.account("ann.example.com"));

		type(activity, R.id.editTextUser, "ann@example.com");
		activity.findViewById(R.id.nextButton).performClick();
		// The toast shows the server's own text, matched here on part of it.
		waitFor(() -> ShadowToast.getTextOfLatestToast().contains("already registered"));
	}

	@Test
	public void logInStoresMainGoalAndHistoryThenOpensMain() throws Exception {
		ApiServer.Account account = server.addAccount("bob@example.com", "secret2");
		// The goal set here is checked on the local user row after the login.
		account.mainGoal = 3;
		// The entry is keyed by today in yyyy-MM-dd, the same form the history rows use.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		account.history.put(today, JSONObject.parseObject("{date:'" + today
				+ "',steps:'4321',activeTime:'25',paraGoal:'10000',paraDistance:'3',paraCalorie:'1900'}"));

		HiThereActivity activity = Robolectric.buildActivity(HiThereActivity.class).setup().get();
		type(activity, R.id.UserEditText, "bob@example.com");
		type(activity, R.id.PWDDditText, "secret2");
		activity.findViewById(R.id.loginButton).performClick();

		waitFor(activity::isFinishing);
		assertEquals(MainActivity.class.getName(), nextStarted());
		UserDAO dao = new UserDAO(app);
		assertEquals(3, dao.findUser("bob@example.com").getMainGoal());
		// History is saved after Main opens, so the test waits for the row instead of asserting at
		// once.
		waitFor(() -> dao.QueryAllHistory("bob@example.com").size() == 1);
		assertEquals("4321", dao.QueryAllHistory("bob@example.com").get(0).getSteps());
	}

	@Test
	public void logInWithAWrongPasswordShowsLoginFailed() throws Exception {
		server.addAccount("bob@example.com", "secret2");
		HiThereActivity activity = Robolectric.buildActivity(HiThereActivity.class).setup().get();
		type(activity, R.id.UserEditText, "bob@example.com");
		type(activity, R.id.PWDDditText, "wrong12");
		activity.findViewById(R.id.loginButton).performClick();

		// The expected text comes from the resources, so the test follows the app's strings.
		String failed = app.getString(R.string.login_fail);
		waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// A failed login leaves no local user behind.
		assertNull(new UserDAO(app).findUser("bob@example.com"));
	}

	@Test
	public void logInWithoutANetworkShowsTheNetworkError() throws Exception {
		server.addAccount("bob@example.com", "secret2");
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The account exists and the password is right, so only the missing network can cause the
		// failure checked below.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		HiThereActivity activity = Robolectric.buildActivity(HiThereActivity.class).setup().get();
		type(activity, R.id.UserEditText, "bob@example.com");
		type(activity, R.id.PWDDditText, "secret2");
		activity.findViewById(R.id.loginButton).performClick();

		String offline = app.getString(R.string.network_error);
		waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(new UserDAO(app).findUser("bob@example.com"));
	}

	@Test
	public void forgotPasswordAnswersKnownAndUnknownEmailsAndMarksAnEmptyOne() throws Exception {
		server.addAccount("cy@example.com", "secret3");
		ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
		EditText email = activity.findViewById(R.id.EmailAddressTextView);
		activity.findViewById(R.id.Sendbutton).performClick();
		// An empty email is flagged on the field itself, so this assertion needs no wait.
		assertEquals(app.getString(R.string.input_register_email), email.getError().toString());

		email.setText("cy@example.com");
		activity.findViewById(R.id.Sendbutton).performClick();
		String sent = app.getString(R.string.forgot_success);
		// A known email gets the success toast once the reply arrives.
		waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));

		email.setText("nobody@example.com");
		activity.findViewById(R.id.Sendbutton).performClick();
		String refused = app.getString(R.string.request_error);
		// The server refuses an unknown email, and the screen shows the general request error.
		waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void oneStepRegistrationRegistersWithTheRegisterServer() throws Exception {
		One_loginActivity activity = Robolectric.buildActivity(One_loginActivity.class).setup().get();
		type(activity, R.id.editTextUser, "dee@example.com");
		type(activity, R.id.editTextPWD, "1234");
		tap(activity.findViewById(R.id.nextButton));
		// too short a password: nothing is kept or sent
		assertNull(new UserDAO(app).findUser("dee@example.com"));

		type(activity, R.id.editTextPWD, "secret4");
		tap(activity.findViewById(R.id.nextButton));
		// peek leaves the start in place, so nextStarted can take it further down.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals("secret4", server.account("dee@example.com").password);
		assertNotNull(new UserDAO(app).findUser("dee@example.com"));
		assertEquals(DetailsActivity.class.getName(), nextStarted());
		// The successful registration started only one activity.
		assertNull(shadowOf(app).getNextStartedActivity());

		// The same email again is marked as taken instead of being added a second time, and the
		// server's refusal is shown.
		tap(activity.findViewById(R.id.nextButton));
		// The field error needs no wait; only the toast checked next depends on the reply.
		assertEquals("该用户已经被注册！", ((EditText) activity.findViewById(R.id.editTextUser)).getError().toString());
		// String.valueOf covers the case where no toast has shown yet: getTextOfLatestToast gives
		// null, and calling contains on null would throw.
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("already registered"));
		// The refused second registration does not open Details again.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

}
