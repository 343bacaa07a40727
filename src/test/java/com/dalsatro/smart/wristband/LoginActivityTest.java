/*
 * Checks LoginActivity's two ways of starting. With no remembered account it shows the log-in
 * button, and sign-up opens ChooseDeviceTypeActivity with TYPE 0. With a remembered account whose
 * local row has a password it finishes at once and opens MainActivity. setUp resets AppState so no
 * account or last-login preference carries over.
 */
package com.dalsatro.smart.wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.dalsatro.AppState;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.smart.wristband.ll.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void withoutSavedAccountShowsLogInAndSignUp() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.loginbtn).getVisibility());
		activity.findViewById(R.id.signupButton).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ChooseDeviceTypeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("TYPE", -1));
	}

	@Test
	public void savedAccountWithPasswordGoesToMain() {
		// The local row and the last-login preference together let the screen skip log-in.
		new UserDAO(app).addUser(new User("ann@example.com", "secret1", "s1"));
		MyPreference.getInstance(app).setLastLoginAccount("ann@example.com");

		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

		// The screen finishes during setup, before any input.
		assertTrue(activity.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
