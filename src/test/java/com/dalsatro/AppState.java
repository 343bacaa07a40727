package com.dalsatro;

import com.dalsatro.db.DBHelper;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.util.Constants;

import java.lang.reflect.Field;

/**
 * The app keeps singletons in static fields; Robolectric gives each test a new application, so
 * each test starts by dropping the ones that hold the previous application.
 */
public class AppState {

	public static void reset() throws Exception {
		setStatic(MyPreference.class, "preference", null);
		DBHelper.sDB = null;
		Constants.userBean.setUser(new User());
	}

	public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
