/*
 * Signs a user in with email and password and prepares local data before opening MainActivity.
 * Check validates the input, and login copies the fields into the global Constants.userBean before
 * calling mManager.login with this activity as observer. update routes replies to uiHandler. On
 * success, handlerLoginSuccess stores or updates the user in UserDAO and starts two follow-up
 * tasks, the main-goal fetch and the history sync, tracked by pendingReplies. MainActivity opens
 * when both have counted down, or after a 10-second fallback, whichever comes first.
 */
package com.dalsatro.smart.wristband;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.GetHistoryDataObserve;
import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.GetMainGoalResponse;
import com.dalsatro.httpclient.response.LoginResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;
import com.yi.lib.utils.GToast;
import com.yi.lib.utils.ToolUtils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HiThereActivity extends BaseActivity implements View.OnClickListener {
	public static String TAG = "HiThereActivity";
	private Button loginButton;
	private EditText userEditText;
	private EditText pwdEditText;
	private TextView forgotPassword;
	private String code = "";
	private String Result = "";
	private Context context;
	UserDAO userDAO = null;
	ProgressDialog pd;

	/**
	 * Counts the follow-up tasks still outstanding after login. It is set to 2 before both start,
	 * and each task lowers it by one; doLoginSuccess proceeds at zero or below.
	 */
	int pendingReplies = 0;

	Handler uiHandler = new Handler() {
		public void handleMessage(final Message msg) {
			if (msg.what == Constants.MSG_RESULT_SUCCESS) {
				handlerLoginSuccess();
			} else if (msg.what == Constants.MSG_RESULT_FAIL) {
				GToast.show(HiThereActivity.this, R.string.login_fail);
				pd.dismiss();
			} else if (msg.what == Constants.NETWORK_ERROR) {
				GToast.show(HiThereActivity.this, com.yi.lib.R.string.network_error);
				pd.dismiss();
			}
		}
	};

	/**
	 * Posted 10 s after login success so the user moves on even if the main-goal reply never
	 * comes. doLoginSuccess removes it when both tasks finish first.
	 */
	Runnable loginSuccessHandler = new Runnable() {

		@Override
		public void run() {
			loginSuccess();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_login);
		context = this;
		userDAO = new UserDAO(this);
		loginButton.setOnClickListener(this);
		final MyApplication myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);
	}

	protected void Check(String USERNAME, String PASSWORD) {
		if (USERNAME.equals("") || PASSWORD.equals("")) {
			Toast.makeText(context, R.string.account_or_password_error,
					Toast.LENGTH_SHORT).show();
		} else if (!EmailFormat(USERNAME) || USERNAME.length() > 31) {
			Toast.makeText(context, R.string.email_error, Toast.LENGTH_LONG)
					.show();
		} else if (PASSWORD.length() < 6 || PASSWORD.length() > 15) {
			Toast.makeText(context, R.string.password_error, Toast.LENGTH_LONG)
					.show();
		} else {
			login();
		}
	}

	@SuppressWarnings("unused")
	private void validLocalUser() {

		if (userDAO.verifyUser(userEditText.getText().toString())) {
			userDAO.SelectDevice(userEditText.getText().toString());

		} else {
			userEditText.setError(getText(R.string.user_exsit));
		}
		/* wait 2000 ms before checking the result */
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (code.equals("user_not_exits")) {
			new AlertDialog.Builder(context).setMessage(Result)
					.setPositiveButton("OK", null).show();
		} else {
			Util.startActivity(context, MainActivity.class);
		}
	}

	private void showProgress() {
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.waiting_tip));
		}
		pd.show();
	};

	protected void onStart() {
		super.onStart();
	}

	/**
	 * mManager.login takes no credentials as arguments; the shared user bean filled here is the
	 * only place this code puts them before the request.
	 */
	private void login() {
		Constants.userBean.getUser().setEmail(userEditText.getText().toString());
		Constants.userBean.getUser().setPassword(
				pwdEditText.getText().toString());
		Constants.userBean.getUser().setMobileUUID(ToolUtils.getImei(this));
		mManager.login(context, this);
		showProgress();
	}

	private boolean EmailFormat(String USERNAME) {
		String regEx = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern pattern = Pattern.compile(regEx);
		Matcher mc = pattern.matcher(USERNAME);
		return mc.matches();
	}

	@Override
	public void initView() {
		loginButton = (Button) findViewById(R.id.loginButton);
		userEditText = (EditText) findViewById(R.id.UserEditText);
		pwdEditText = (EditText) findViewById(R.id.PWDDditText);
		forgotPassword = (TextView) findViewById(R.id.forgotPassword);
		forgotPassword.setOnClickListener(this);
	}

	private void loginSuccess() {
		pd.dismiss();
		Util.startActivity(this, MainActivity.class);
		this.finish();
	}

	private void handlerLoginSuccess() {
		String email = userEditText.getText().toString();
		// An existing row gets the new password and session; otherwise a new row is added. The
		// bean is then reloaded from the DAO, and the mobile UUID is set again because the bean
		// now holds the stored object rather than the one login filled.
		User existingUser = userDAO.findUser(userEditText.getText().toString());
		if (existingUser != null) {
			existingUser.setPassword(pwdEditText.getText().toString());
			existingUser.setSessionId(Constants.userBean.getUser().getSessionId());
			userDAO.updateUser(existingUser, email);
		} else {
			userDAO.addUser(new User(email, pwdEditText.getText().toString(),
					Constants.userBean.getUser().getSessionId()));
		}

		Constants.userBean.setUser(userDAO.findUser(email));
		Constants.userBean.getUser().setMobileUUID(ToolUtils.getImei(this));
		MyPreference.getInstance(this).setLastLoginAccount(email);
		// Must be set before either task starts, because the history sync lowers the counter
		// synchronously inside getHistoryDataFromServer.
		pendingReplies = 2;
		mManager.getMainGoal(this, this);
		getHistoryDataFromServer();
		uiHandler.postDelayed(loginSuccessHandler, 10000);
	}

	@Override
	public void update(Observable o, BaseResponse response) {
		// errorCode 1 or -1 shows the network error for any reply type. Other failures are
		// reported only for a null or login reply, so a failed main-goal reply shows nothing and
		// never lowers pendingReplies, which leaves the 10-second fallback to finish.
		if (response == null || response.errorCode != 0) {
			if (response != null && (response.errorCode == 1
					|| response.errorCode == -1)) {
				uiHandler.sendEmptyMessage(Constants.NETWORK_ERROR);
			} else if (response == null || response instanceof LoginResponse) {
				uiHandler.sendEmptyMessage(Constants.MSG_RESULT_FAIL);
			}
		} else if (response instanceof LoginResponse) {
			LoginResponse r = (LoginResponse) response;
			// On success the session is saved in MyPreference and in the bean before the message
			// is posted, and handlerLoginSuccess then copies it into the DAO row.
			if (r.Code.equals(Constants.RESULT_OK)) {
				MyPreference.getInstance(context).SetSession(r.session);
				Constants.userBean.getUser().setSessionId(r.session);
				uiHandler.sendEmptyMessage(Constants.MSG_RESULT_SUCCESS);
			} else {
				uiHandler.sendEmptyMessage(Constants.MSG_RESULT_FAIL);
			}
		} else if (response instanceof GetMainGoalResponse) {
			GetMainGoalResponse r = (GetMainGoalResponse) response;
			saveMainGoal(r.MainGoal);
		}
	}

	/**
	 * Writes the goal to the bean and to the user's row, keyed by the bean's email, then counts
	 * this task as done.
	 */
	private void saveMainGoal(int mainGoal) {
		Constants.userBean.getUser().setMainGoal(mainGoal);
		UserDAO userDao = new UserDAO(this);
		userDao.updateMainGoal(mainGoal, Constants.userBean.getUser()
				.getEmail());
		--pendingReplies;
		doLoginSuccess();
	}

	private void doLoginSuccess() {
		// After the 10-second fallback has finished this screen, a late reply opens nothing.
		if (pendingReplies <= 0 && !isFinishing()) {
			// Cancels the fallback so loginSuccess runs only once.
			uiHandler.removeCallbacks(loginSuccessHandler);
			loginSuccess();
		}
	}

	private void getHistoryDataFromServer() {
		try {
			// beginTime is now in seconds since the epoch (milliseconds divided by 1000), and days
			// is fixed at 20. Both reach DataSync only through the shared user bean.
			Constants.userBean.getUser().setBeginTime(
					String.valueOf(new Date().getTime() / 1000));
			Constants.userBean.getUser().setDays(String.valueOf(20));
			DataSync dataSync = new DataSync(mManager, context, uiHandler);
			dataSync.syncHistoryDataFromServer(new GetHistoryDataObserve(this));
			// The counter drops as soon as the sync request is issued, not when its reply arrives.
			// If anything above throws, the empty catch swallows it, and only the main-goal reply
			// or the fallback can finish the login.
			--pendingReplies;
			doLoginSuccess();
		} catch (Exception e) {
		}

	}

	@Override
	public void onClick(View v) {
		// Forgot password opens on top of this screen without finishing it, so pressing back
		// returns here.
		if (v == forgotPassword) {
			Util.startActivity(this, ForgotPasswordActivity.class);
		} else if (v == loginButton) {
			Check(userEditText.getText().toString(), pwdEditText.getText()
					.toString());
		}
	}

}
