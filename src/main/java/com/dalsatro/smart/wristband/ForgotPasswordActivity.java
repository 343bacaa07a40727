/*
 * Lets a user request a password reset by email. Pressing send checks that the field is not empty,
 * shows a progress dialog and calls mManager.forgetPassword with this activity as the observer.
 * update() then maps the reply to a message code and posts it to uiHandler. The handler shows the
 * matching toast and dismisses the dialog. The initView override binds the field and both buttons.
 */
package com.dalsatro.smart.wristband;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.ForgetPasswordResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.yi.lib.utils.GToast;

public class ForgotPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText emailaddressEditText;
	private Button Sendbutton;
	private Button loginButton;
	ProgressDialog pd;
	private final int RESULT_ERROR = 0;
	private final int RESULT_SUCCESS = 1;
	/**
	 * Created as a field, so it is tied to the main thread's looper. The toasts and dialog
	 * dismissal it performs therefore run there, whichever thread calls update().
	 */
	Handler uiHandler = new Handler() {

		public void handleMessage(final Message msg) {
			if (msg.what == RESULT_ERROR) {
				GToast.show(ForgotPasswordActivity.this, R.string.request_error);
			} else if (msg.what == RESULT_SUCCESS) {
				GToast.show(ForgotPasswordActivity.this, R.string.forgot_success);
			} else if (msg.what == Constants.NETWORK_ERROR) {
				GToast.show(ForgotPasswordActivity.this,
						com.yi.lib.R.string.network_error);
			}
			// The dialog is dismissed for every message, including unknown codes, so it never
			// stays up once a reply reaches the handler.
			if (pd != null) {
				pd.dismiss();
			}
		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
	}

	private void showProgress() {
		// The dialog is created once and reused on later sends.
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.waiting_tip));
		}
		pd.show();
	};

	@Override
	public void onClick(View v) {
		if (v == loginButton) {
			finish();
		} else if (v == Sendbutton) {
			// An empty field gets an inline error and no request is sent.
			if (emailaddressEditText.getText().length() == 0) {
				emailaddressEditText.setError(getText(R.string.input_register_email));
			} else {
				showProgress();
				mManager.forgetPassword(this, emailaddressEditText.getText()
						.toString(), this);
			}
		}
	}

	@Override
	protected void initView() {
		emailaddressEditText = (EditText) findViewById(R.id.EmailAddressTextView);
		Sendbutton = (Button) findViewById(R.id.Sendbutton);
		loginButton = (Button) findViewById(R.id.LoginButton);
		Sendbutton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void update(Observable o, BaseResponse response) {
		// errorCode 1 or -1 shows the network error; any other non-zero code, or a null reply,
		// shows request_error. With errorCode 0 the reset counts as done only when code equals
		// Constants.RESULT_OK; for example, errorCode 0 with any other code still shows
		// request_error.
		if (response == null || response.errorCode != 0) {
			if (response != null && (response.errorCode == 1
					|| response.errorCode == -1)) {
				uiHandler.sendEmptyMessage(Constants.NETWORK_ERROR);
			} else {
				uiHandler.sendEmptyMessage(RESULT_ERROR);
			}
		} else if (response instanceof ForgetPasswordResponse) {
			ForgetPasswordResponse r = (ForgetPasswordResponse) response;
			if (Constants.RESULT_OK.equals(r.code)) {
				uiHandler.sendEmptyMessage(RESULT_SUCCESS);
			} else {
				uiHandler.sendEmptyMessage(RESULT_ERROR);
			}
		}
	}
}
