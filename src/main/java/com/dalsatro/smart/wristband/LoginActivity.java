/*
 * Entry screen that skips straight to MainActivity when a remembered account is stored locally.
 * onCreate looks up the last login account from MyPreference in UserDAO and loads it into
 * Constants.userBean. If that user has an email and a non-empty password, it starts MainActivity
 * and finishes. Otherwise the login and sign-up buttons lead to HiThereActivity or
 * ChooseDeviceTypeActivity. A device without a Bluetooth adapter is told so and the screen closes.
 */
package com.dalsatro.smart.wristband;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.yi.lib.utils.ToolUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	
	public static String userNameString = "";
	private Button signupButton;
	private Button loginbtn;
	private BluetoothAdapter mBtAdapter = null;
	private Context context;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		context = this;
		UserDAO userDAO = new UserDAO(this);
		String lastAccount = MyPreference.getInstance(LoginActivity.this)
				.getLastLoginAccount();
		User user = null;
		// If the account is null or not found, the user already in the bean stays in place.
		if (lastAccount != null) {
			user = userDAO.findUser(lastAccount);
			if (user != null) {
				Constants.userBean.setUser(user);
			}
		}
		// Runs even when no stored account was found, so whatever user the bean holds gets the
		// device IMEI.
		Constants.userBean.getUser().setMobileUUID(ToolUtils.getImei(this));
		// Automatic sign-in needs a stored user with an email and a non-empty password, and the
		// session id is copied along. finish() does not return from onCreate, so the buttons below
		// are still bound.
		if (user == null || user.getEmail() == null||user.getPassword() == null || "".equals(user.getPassword())) {
		} else {
			Constants.userBean.getUser().setUserName(user.getUserName());
			Constants.userBean.getUser().setPassword(user.getPassword());
			Constants.userBean.getUser().setEmail(user.getEmail());
			Constants.userBean.getUser().setSessionId(user.getSessionId());
			Intent intent = new Intent(LoginActivity.this,MainActivity.class);
			startActivity(intent);
			this.finish();
		}
		signupButton = (Button) findViewById(R.id.signupButton);
		signupButton.setOnClickListener(this);
		loginbtn = (Button) findViewById(R.id.loginbtn);
		loginbtn.setOnClickListener(this);
		
		final MyApplication myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);
		// Get local Bluetooth adapter
		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		// If the adapter is null, then Bluetooth is not supported
		if (mBtAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
	}

	protected void onResume() {
		// Turns Bluetooth on at every resume without asking the user. The adapter is non-null here
		// because onCreate finishes early when it is null, and a finish from onCreate skips
		// onResume.
		mBtAdapter.enable();

		super.onResume();

	}

	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(final View v) {
		if (v == loginbtn) {
			Intent intent = new Intent(context, HiThereActivity.class);
			startActivity(intent);
			this.finish();
		} else if (v == signupButton) {
			Intent intent = new Intent(context, ChooseDeviceTypeActivity.class);
			// Passes TYPE 0 to the next screen. Both buttons finish this one, so back does not
			// return here.
			intent.putExtra("TYPE", 0);
			startActivity(intent);
			finish();
		}
	}

	private void login() {
		mManager.login(context,this);
	}

	@Override
	protected void initView() {

	}
}
