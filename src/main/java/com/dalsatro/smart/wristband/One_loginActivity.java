/*
 * Registers an account by email and password. When the next button is released, the inputs are
 * checked and a background thread posts them to a registration server as encrypted headers. The
 * decrypted JSON reply is parsed into code and Result, which showResult reads on the UI thread.
 * Without waiting for the server, the same touch handler stores a local user and login entry
 * unless the name already exists locally. A reply code equal to Constants.RESULT_OK forwards the
 * device name and address from the launching intent to DetailsActivity.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsatro.fragment.Encryption.AES;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.LoginID;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class One_loginActivity extends Activity {
	public static String TAG = "One_LoginActivity";
	private static final String PASSWORD = "password";
	/**
	 * Check overwrites this with the accepted user name, so after a valid attempt it no longer
	 * holds the initial value.
	 */
	public static String LOGIN_NAME = "loginName";
	public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
	private EditText editTextUser;
	private EditText editTextPWD;
	private Button nextButton;
	private Context context;
	private String mDeviceName;
	private String mDeviceAddress;
	/**
	 * parseJson writes code and Result on the worker thread, and showResult reads them on the UI
	 * thread. Each keeps its previous value for any key that parseJson fails to read. With an
	 * empty code, showResult matches no branch and does nothing.
	 */
	private String code = "";
	private String Result="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_register);
		init();
		MyApplication.getInstance().addActivity(this);
		context = this;
		// A touch listener is used so that ACTION_DOWN can swap in the pressed background and
		// ACTION_UP can restore it and submit. Returning false leaves the event to the button's
		// own handling.
		nextButton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (v.getId() == R.id.nextButton) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						nextButton
								.setBackgroundResource(R.drawable.setup_w);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						UserDAO userDao = new UserDAO(One_loginActivity.this);
						nextButton
								.setBackgroundResource(R.drawable.setup);
						// Check shows its own toast when it fails, so this only stops before any
						// request or database write.
						if (!Check(editTextUser.getText().toString(), editTextPWD
								.getText().toString())) {
							return false;
						}
						// The answer is shown by showResult once it has arrived.
						new Thread(){

							public void run() {
								super.run();
								RequestServer();
							}
							
						}.start();
						// The local record is built from the field text, read again after the
						// worker thread has started. The request reads the same fields separately
						// on that thread.
						LoginID loginID = new LoginID(0, editTextUser.getText().toString(),
								editTextPWD.getText().toString(), null);
						// If verifyUser returns true, the name is already stored locally and only
						// an error is set on the field. Otherwise both a User and a LoginID are
						// written.
						if (userDao.verifyUser(editTextUser.getText()
								.toString())) {
							editTextUser.setError("该用户已经被注册！");						
						} else {
							userDao.addUser(new User(loginID
									.getUname(), loginID
									.getUpassword()));
							userDao.addLoginID(loginID);
						}
					}
				}
				return false;
			}
		});
		final Intent intent = getIntent();
		mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
		mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
	}

	/**
	 * Runs on a worker thread. Every credential goes into a request header, each passed through
	 * AES.EncryptToString, and the form body is built from an empty parameter list.
	 */
	public void RequestServer(){
		HttpClient httpClient = new DefaultHttpClient();
		List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		HttpPost postMethod;
		try {
			postMethod = new HttpPost("http://register-server.example:8080/test/RegisterUser.htm");
			
			// A failure while setting headers or the body is only printed. The request is still
			// sent with whatever was set before the failure.
			try {
				postMethod.setHeader("User-Agent", AES.EncryptToString("UTF-8"));
				postMethod.setHeader("MobileUDID", AES.EncryptToString(Help.ReadIMEI(context)));
				postMethod.setHeader("UserName", AES.EncryptToString(editTextUser.getText().toString()));
				postMethod.setHeader("Password", AES.EncryptToString(editTextPWD.getText().toString()));

				UrlEncodedFormEntity requestHttpEntity = new UrlEncodedFormEntity(params, "utf-8");
				postMethod.setEntity(requestHttpEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 执行 post 请求
			HttpResponse response = httpClient.execute(postMethod);
			Log.i(TAG, "resCode = " + response.getStatusLine().getStatusCode()); // 获取响应码
			// The response body is decrypted before parsing, so parseJson receives the decrypted
			// text.
			String responseDate = AES.DecryptToString(EntityUtils.toString(response.getEntity(), "utf-8")); // 获取服务器响应内容
			// Gives this worker thread a Looper. Each press starts a new thread, so prepare runs
			// only once per thread.
			Looper.prepare();
			// 判断返回值
			parseJson(responseDate);
			// Toasts and starting the next activity must run on the UI thread, so showResult is
			// posted there.
			runOnUiThread(new Runnable() {
				public void run() {
					showResult();
				}
			});

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, com.yi.lib.R.string.network_error, Toast.LENGTH_SHORT).show();
				}
			});
		}
	
	}

	// 注册请求返回后，在界面线程上显示结果
	private void showResult() {
		// Both known error codes show the server's Result text. Any code other than these and
		// RESULT_OK shows nothing.
		if(code.equals("username_exists")){
			Toast.makeText(context, Result,Toast.LENGTH_SHORT).show();
		}else if(code.equals("userName_format_error")){
			Toast.makeText(context, Result,Toast.LENGTH_SHORT).show();
		}else if(code.equals(Constants.RESULT_OK)){
			Intent intent = new Intent();
			intent.setClass(One_loginActivity.this, DetailsActivity.class);
			intent.putExtra(EXTRAS_DEVICE_NAME, mDeviceName);
			intent.putExtra(EXTRAS_DEVICE_ADDRESS, mDeviceAddress);
			startActivity(intent);
		}
	}

	// 解析JSON
	private void parseJson(String strResult) {
		try {
			JSONObject jsonObj = new JSONObject(strResult); // 转换为JSON对象
			// getString throws JSONException when a key is missing, which stops the parse at that
			// key. The Function value is only logged.
			String id = jsonObj.getString("Function"); // 取出id信息
			code = jsonObj.getString("code");
			Result=jsonObj.getString("Result");
			Log.i("ID号" + id, "姓名：" + code + "性别：" + Result);
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}
	}

	private void init() {
		nextButton = (Button) findViewById(R.id.nextButton);
		editTextUser = (EditText) findViewById(R.id.editTextUser);
		editTextPWD = (EditText) findViewById(R.id.editTextPWD);
	}

	// 校验账号和密码，通过后发送注册请求，服务器同意后进入详情页
	protected boolean Check(String USERNAME, String PASSWORD) {
		// The checks run in order: empty fields, then email format and a 31-character limit, then
		// a password length of 6 to 15 inclusive. Only the first failing check is reported. For
		// example, a valid address with a 5-character password fails at the last step.
		if (USERNAME.equals("") || PASSWORD.equals("")) {
			Toast.makeText(context, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (!EmailFormat(USERNAME) || USERNAME.length() > 31) {
				Toast.makeText(context, "账号不为邮箱或格式不正确", Toast.LENGTH_LONG).show();
			} else {
				if (PASSWORD.length() < 6 || PASSWORD.length() > 15) {
					Toast.makeText(context, "密码长度应在6～15位！", Toast.LENGTH_LONG)
							.show();
				} else {
					LOGIN_NAME = USERNAME;
					return true;
				}
			}
		}
		return false;
	}

	// 邮箱格式的正则表达式验证
	private boolean EmailFormat(String USERNAME) {
		String str = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern pattern = Pattern.compile(str);
		Matcher mc = pattern.matcher(USERNAME);
		return mc.matches();
	}
}
