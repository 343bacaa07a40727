/*
 * Registration screen: the next button validates the email and password, writes them and the
 * device IMEI into the shared current user, and asks the manager to register. The reply arrives in
 * update, which turns each outcome into a message code for uiHandler. On success the session is
 * saved, the user is stored locally and the details screen opens.
 */
package com.dalsatro.smart.wristband;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.RegisterUserResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;
import com.yi.lib.utils.GToast;
import com.yi.lib.utils.ToolUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewAccountActivity extends BaseActivity  implements View.OnClickListener {

	private Button nextButton;
	private EditText editTextUser;
	private EditText editTextPWD;
	/**
	 * Inside Check, the parameter named PASSWORD hides this constant.
	 */
	private static final String PASSWORD = "password";
	public static String LOGIN_NAME="loginName";
	private String code = "";
	private String Result = "";
	public static String TAG = "NewAccountActivity";
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.addActivity(this);
		context = this;
		nextButton.setOnClickListener(this);
	}
	/**
	 * Message codes: MSG_RESULT_FAIL means the server refused (show its message, or a generic
	 * failure when none), MSG_RESULT_SUCCESS means success, NETWORK_ERROR means a network error.
	 * Posting through this handler keeps toasts and navigation on the main thread.
	 */
	Handler	uiHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what==Constants.MSG_RESULT_FAIL){
				
				String info = msg.getData().getString("MSG");
				if(info!=null){
					GToast.show(NewAccountActivity.this,info);
				}else
					GToast.show(NewAccountActivity.this,R.string.register_fail);
				
				
			}else if(msg.what==Constants.MSG_RESULT_SUCCESS && !isFinishing()){
				// handleLoginInfo has usually opened the details screen already.
				Util.startActivity(context,DetailsActivity.class);
				finish();
			}else if(msg.what==Constants.NETWORK_ERROR){
				GToast.show(NewAccountActivity.this, com.yi.lib.R.string.network_error);
				
			}
		};
	};
	@Override
	protected void initView() {}
	/**
	 * Writes the entered values into the global current user before the request, because
	 * userRegister is not passed them. This activity receives the reply through update.
	 */
	private void registerUser(){
	User user=	Constants.userBean.getUser();
	user.setEmail(editTextUser.getText().toString());
	user.setPassword(editTextPWD.getText().toString());
	user.setMobileUUID(ToolUtils.getImei(this));
		mManager.userRegister(context, this);
	}
	/**
	 * errorCode 0 means a response arrived, and the RESULT_OK code then decides between success
	 * and a refusal carrying the server's text. errorCode 1 or -1 is shown as a network error;
	 * other codes and null are ignored. If the queued success message runs after handleLoginInfo's
	 * finish, isFinishing() makes the handler skip its own navigation.
	 */
	@Override
	public void update(Observable observable, BaseResponse response) {
		if(response!=null&&response.errorCode==0){
			if(response instanceof RegisterUserResponse){
				RegisterUserResponse r=(RegisterUserResponse) response;
				if(r.code.equals(Constants.RESULT_OK)){
					MyPreference.getInstance(context).SetSession(r.session);
					uiHandler.sendEmptyMessage(Constants.MSG_RESULT_SUCCESS);
					handleLoginInfo(r.session);
				}else{
					Message msg=new Message();
					msg.what=Constants.MSG_RESULT_FAIL;
					Bundle data=new Bundle();
					data.putString("MSG", r.result);
					msg.setData(data);
				   uiHandler.sendMessage(msg);
				}
			}
		}else if(response!=null&&(response.errorCode==1||response.errorCode==-1)){
			uiHandler.sendEmptyMessage(Constants.NETWORK_ERROR);
		}
	}

		/**
		 * Stores the current user, with the entered email and password and the IMEI, in the local
		 * database, then opens the details screen and finishes.
		 */
		private void  handleLoginInfo(String sessionid){
			UserDAO userDAO=new UserDAO(this);
			User user=Constants.userBean.getUser();
			user.setPassword(editTextPWD.getText().toString());
			user.setMobileUUID(ToolUtils.getImei(this));
			user.setEmail(editTextUser.getText().toString());
			user.setPassword(editTextPWD.getText().toString());
			userDAO.addUser(user);
			Intent intent = new Intent();
			intent.setClass(this,DetailsActivity.class);

			startActivity(intent);
			finish();
		}
	private void init() {
		nextButton = (Button) findViewById(R.id.nextButton);
		editTextUser = (EditText) findViewById(R.id.editTextUser);
		editTextPWD = (EditText) findViewById(R.id.editTextPWD);
		
	}



	protected boolean Check(String USERNAME,String PASSWORD){
		boolean b = true;
		if (USERNAME.equals("") || PASSWORD.equals(""))
		{
			Toast.makeText(context, R.string.account_or_password_error, Toast.LENGTH_SHORT).show();
			b=false;
		}
		else {
			if (!(EmailFormat(USERNAME) &&USERNAME.length() <= 31))
			{
				Toast.makeText(context, R.string.email_error, Toast.LENGTH_LONG).show();
				b=false;
			}
			else {
				if ((PASSWORD.length() < 6) || (PASSWORD.length() > 15)) {
					Toast.makeText(context, R.string.password_error, Toast.LENGTH_LONG).show();
					b=false;
				}
			}
	
		}
		return b;		
	}
	/**
	 * matches() requires the whole string to match: word characters, optionally joined by -, + or
	 * ., then an @, then a domain with at least one dot-separated suffix.
	 */
	private boolean EmailFormat(String USERNAME){
		Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");  
		Matcher mc = p.matcher(USERNAME);  
		return mc.matches();		
	}
	private void saveUserInfo(){
	}
	/**
	 * Registration starts only when every check in Check passes.
	 */
	private void toNext() {
		if (Check(editTextUser.getText().toString(), editTextPWD.getText().toString()))
			registerUser();
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the next button is given this listener, in onCreate.
		if (v == nextButton) {
			toNext();
		}
		
	}



}
