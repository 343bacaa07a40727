/*
 * Lets a signed-in user change the account password. On create, DataSync logs in again, and the
 * LoginResponse path stores the returned session before asking for the profile. The OK button
 * checks the typed current password against the one held in Constants.userBean, then checks the
 * new fields and hands the change to mManager. Results come back through update, which turns them
 * into message codes that uiHandler shows as toasts before it closes the progress dialog.
 */
package com.dalsatro.smart.wristband;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.ChangePasswordResponse;
import com.dalsatro.httpclient.response.LoginResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.yi.lib.utils.GToast;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
	private EditText currentPassword;
	private EditText newPassword;
	private EditText newPasswordAgain;
	private Button okButton;
	private Button cancelButton;
	private DataSync dataSync;
	
	ProgressDialog pd;
	/**
	 * Codes for the password change itself, kept apart from the Constants codes that uiHandler
	 * also handles.
	 */
	private final int RESULT_ERROR = 0;
	private final int RESULT_SUCCESS = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		initView();
		// dataSync posts its results to uiHandler, and the LoginResponse branch of handlerResponse
		// stores the session that login returns.
		dataSync = new DataSync(mManager, this, uiHandler);
		dataSync.login();
	}
	 @Override
    public void initView() {
		currentPassword = (EditText) findViewById(R.id.currentPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		newPasswordAgain = (EditText) findViewById(R.id.newPasswordAgain);
		
		okButton = (Button)findViewById(R.id.okButton);
		cancelButton = (Button)findViewById(R.id.cancelButton);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
       	 
    }
	
	private void showProgress() {
			// One dialog is built on first use and reused for later requests.
			if (pd == null) {
				pd = new ProgressDialog(this);
				pd.setMessage(getResources().getString(R.string.waiting_tip));
			}
			pd.show();
		
	}
	@Override
	public void onClick(View v) {
		if(v == okButton){
			commitChange();
		}else if(v == cancelButton){
			this.finish();
		}
		
	}
	private  void commitChange(){
		
		boolean validHasPass = true;
		
		// A wrong current password, or none stored, stops the checks at once, so none of the
		// empty-field errors below are shown in that case.
		if(Constants.userBean.getUser().getPassword() == null || !Constants.userBean.getUser().getPassword().equals(currentPassword.getText().toString())){
			currentPassword.setError("请当前密码输入不正确!");
			return;
		}
		if("".equals(currentPassword.getText().toString())){
			currentPassword.setError("请输入当前的密码!");
			validHasPass = false;
		}
		// These checks do not return early, so every empty field gets its own error in one pass.
		if("".equals(newPassword.getText().toString())){
			newPassword.setError("请输入新密码!");
			validHasPass = false;
		}
		if("".equals(newPasswordAgain.getText().toString())){
			newPasswordAgain.setError("请再次输入新密码!");
			validHasPass = false;
		}
		// Runs only when both new fields are filled, so a field already flagged as empty gets no
		// second error.
		if(!"".equals(newPassword.getText().toString()) && !"".equals(newPasswordAgain.getText().toString()) && !newPassword.getText().toString().equals(newPasswordAgain.getText().toString())){
			newPassword.setError("二次输入的新密码不一致!");
			validHasPass = false;
		}
		if(validHasPass){
			showProgress();
			// The dialog stays up until uiHandler handles a message posted from update.
			mManager.changePassword(this, newPassword.getText().toString(), this);
		}
		
	}
	/**
	 * Handles only login replies. On RESULT_OK the session goes to both preferences and the
	 * in-memory user, and the profile is fetched whether or not login succeeded.
	 */
	private void handlerResponse(BaseResponse response){
		if (response instanceof LoginResponse) { // 登录
			LoginResponse r = (LoginResponse) response;
			if (r.Code.equals(Constants.RESULT_OK)) {
				MyPreference.getInstance(getBaseContext()).SetSession(r.session);
				Constants.userBean.getUser().setSessionId(r.session);
			}
			// 登录后获取个人信息
			dataSync.getProfile();
		}
	}
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == RESULT_ERROR) {
				GToast.show(ChangePasswordActivity.this, R.string.change_password_fail);
				
			} else if (msg.what == RESULT_SUCCESS) {
				GToast.show(ChangePasswordActivity.this, R.string.change_password_success);
			} else if(msg.what == Constants.NETWORK_ERROR){
				GToast.show(ChangePasswordActivity.this, com.yi.lib.R.string.network_error);
			} else if (msg.what == Constants.MSG_RESULT_SUCCESS) {
				Bundle b = msg.getData();
				BaseResponse response = (BaseResponse) b
						.getSerializable(Constants.RESPONSE_MSG);
				handlerResponse(response);
			}
			// Every message handled here, whatever its code, closes the progress dialog.
			if (pd != null)
				pd.dismiss();
		}
	};

	@Override
	public void update(Observable o, BaseResponse response) {
		  // errorCode 0 means a reply arrived, and its resultCode then decides success or failure.
		  // Only errorCode 1 or -1 is reported as a network error; other codes post no message.
		  if(response != null && response.errorCode == 0) {
	            if (response instanceof ChangePasswordResponse) {
	            		String resultCode = ((ChangePasswordResponse)response).resultCode;
						if(Constants.RESULT_OK.equals(resultCode)){
							uiHandler.sendEmptyMessage(RESULT_SUCCESS);
						}else{
							uiHandler.sendEmptyMessage(RESULT_ERROR);
						}
	            }
	        } else if (response != null) {
	            if(response.errorCode == 1 || response.errorCode ==  -1){
	            	uiHandler.sendEmptyMessage(Constants.NETWORK_ERROR);
	            } 
	        }
		
	}
}
