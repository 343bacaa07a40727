/*
 * Profile editor: it pre-fills name, birthday, height, weight and gender from the user held in
 * Constants.userBean, lets the birthday be picked from a date dialog and gender from two image
 * toggles, then validates and saves on the enter button. Validation and saving run in the button's
 * touch listener on ACTION_UP rather than in a click handler. After a save attempt the device name
 * and address received in the launch intent are passed on unchanged to MainActivity.
 */
package com.dalsatro.smart.wristband;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserActivity extends Activity {

	private static final String[] heightUnits = { "cm", "feet" };
	private static final String[] weightUnits = { "kg", "stone", "lbs" };

	public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";

	/**
	 * Static, so it is shared by all instances; onCreate sets it from Constants.userBean before
	 * init reads it.
	 */
	public static User user = null;
	private String mDeviceName;
	private String mDeviceAddress;
	private EditText nameEditText;
	private EditText blrEditText;
	private EditText heightEditText;
	private EditText weightEditText;
	private Spinner heightSpinner;
	private Spinner weightsSpinner;
	private Button enterButton;
	private ImageView maleImageView;
	private ImageView womanImageView;
	/**
	 * Stays "m" when no user is loaded; changed only by init and the gender image clicks.
	 */
	private String gender = "m";
	private UserDAO userDAO;
	private int year;
	private int month;
	private int day;
	private ArrayAdapter<String> heightAdapter, weightAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_manage);
		heightSpinner = (Spinner) findViewById(R.id.UpdateheightSpinner);
		weightsSpinner = (Spinner) findViewById(R.id.UpdateWeightSpinner);
		userDAO = new UserDAO(this);
		Log.e("查看userNameString是不是为空",LoginActivity.userNameString+"");

		// Must precede init(), which pre-fills the fields from user.
		user = Constants.userBean.getUser();
		init();
		heightAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, heightUnits);
		weightAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, weightUnits);
		heightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.addActivity(this);
		heightSpinner.setAdapter(heightAdapter);
		weightsSpinner.setAdapter(weightAdapter);
		weightsSpinner.setVisibility(View.VISIBLE);
		heightSpinner.setVisibility(View.VISIBLE);
		// Registered after init() because blrEditText is only assigned there. Touching down opens
		// a dialog seeded with year/month/day; returning false leaves the field's normal touch
		// handling in place.
		blrEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					DatePickerDialog dpd = new DatePickerDialog(
							UserActivity.this, Datelistener,
							year, month, day);
					dpd.show();
				}
				return false;
			}
		});

		Intent intent = getIntent();
		// Either extra may be null when absent; they are only relayed to MainActivity.
		mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
		mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
	}

	private void init() {
		nameEditText = (EditText) findViewById(R.id.UpdateNameEditText);
		blrEditText = (EditText) findViewById(R.id.UpdateBlrthDayEditText);
		heightEditText = (EditText) findViewById(R.id.UpdateheightEditText);
		weightEditText = (EditText) findViewById(R.id.UpdateWeightEditText);
		enterButton = (Button) findViewById(R.id.Updateenter_into_button);
		maleImageView = (ImageView) findViewById(R.id.UpdatemaleImageView);
		womanImageView = (ImageView) findViewById(R.id.UpdatewomanImageView);

		ButtonOnClick buttonOnClick = new ButtonOnClick();
		maleImageView.setOnClickListener(buttonOnClick);
		womanImageView.setOnClickListener(buttonOnClick);
		enterButton.setOnClickListener(buttonOnClick);

		// With no loaded user the fields stay empty and both gender images keep whatever the
		// layout sets.
		if (user != null) {
			nameEditText.setText(user.getUserName());
			blrEditText.setText(user.getBirthday());
			heightEditText.setText(user.getHeight());
			weightEditText.setText(user.getWeight());
			if ("f".equals(user.getGender())) {
				womanImageView
						.setImageResource(R.drawable.gender_picker_female_active);
				maleImageView
						.setImageResource(R.drawable.gender_picker_male_normal);
				gender = "f";
			} else {
				maleImageView
						.setImageResource(R.drawable.gender_picker_male_active);
				womanImageView
						.setImageResource(R.drawable.gender_picker_female_normal);
				gender = "m";
			}
		}
		// OnTouch Event
		enterButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					enterButton.setBackgroundResource(R.drawable.setup_w);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					enterButton.setBackgroundResource(R.drawable.setup);
					// 数据合法性判断
					if (nameEditText.getText().length() > 0) {
						if (NameFormat(nameEditText.getText().toString())) {
							if (heightEditText.getText().length() > 0) {
								if (blrEditText.getText().length() > 0) {
									if (HeightFormat(heightEditText.getText()
											.toString())) {
										if (weightEditText.getText().length() > 0) {
											if (WeightFormat(weightEditText
													.getText().toString())) {
												try {
													// The email comes from the loaded user, so a user
													// must be present here; both unit arguments are 1
													// whatever the spinners show.
													User user = new User(
															Constants.userBean.getUser()
																	.getEmail(),
															nameEditText
																	.getText()
																	.toString(),
															blrEditText
																	.getText()
																	.toString(),
															heightEditText
																	.getText()
																	.toString(),
															1,
															weightEditText
																	.getText()
																	.toString(),
															1, gender);
													// An exception from building or saving the User is
													// swallowed, and MainActivity is started either way.
													userDAO.updateUser(user);
												} catch (Exception e) {
												}
												Intent intent = new Intent(
														UserActivity.this,
														MainActivity.class);
												intent.putExtra(
														EXTRAS_DEVICE_NAME,
														mDeviceName);
												intent.putExtra(
														EXTRAS_DEVICE_ADDRESS,
														mDeviceAddress);

												startActivity(intent);
											} else {
												weightEditText
														.setError("\u8bf7\u586b\u5199\u6b63\u786e\u7684\u4f53\u91cd");
											}
										} else {
											weightEditText
													.setError("\u4f53\u91cd\u4e0d\u80fd\u4e3a\u7a7a\uff01");
										}
									} else {
										heightEditText
												.setError("\u8bf7\u586b\u5199\u5408\u7406\u8eab\u9ad8\uff01");
									}
								} else {
									blrEditText
											.setError("\u51fa\u751f\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a\uff01");
								}
							} else {
								heightEditText
										.setError("\u8bf7\u9009\u62e9\u60a8\u7684\u8eab\u9ad8\uff01");
							}
						} else {
							nameEditText
									.setError("\u7528\u6237\u540d\u4e0d\u80fd\u6709\u975e\u6cd5\u5b57\u7b26\uff01");
						}
					} else {
						nameEditText
								.setError("\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01");
					}

				}

				// Returning false does not consume the event, so the button still gets its pressed
				// state and click; ButtonOnClick ignores this button's id.
				return false;
			}

		});

		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); // 获取当前日期Date对象
		mycalendar.setTime(mydate);// 为Calendar对象加入当前时间
		// Today's date seeds the first date dialog; onDateSet later replaces it with the last
		// pick.
		year = mycalendar.get(Calendar.YEAR); // 获取年
		month = mycalendar.get(Calendar.MONTH); // 获取月份，0表示1月份
		day = mycalendar.get(Calendar.DAY_OF_MONTH); // 获取当前月份的日期号码

	}
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		/**
		 * params：view：该事件关联的组件 params：myyear：当前选中的年 params：monthOfYear：当前选中的月
		 * params：dayOfMonth：当前选中的日
		 */
		@Override
		public void onDateSet(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// 修改year、month、day的变量值，以便以后单击按钮时，DatePickerDialog上显示上次修改后的值
			UserActivity.this.year = myyear;
			// monthOfYear is zero-based and stored as is for the next dialog; only the text adds
			// 1, so picking 5 March 1990 stores 2 and shows "1990/3/5", without zero padding.
			UserActivity.this.month = monthOfYear;
			UserActivity.this.day = dayOfMonth;
			// 更新日期
			blrEditText
					.setText(new StringBuilder().append(myyear).append("/")
							.append((monthOfYear + 1)).append("/")
							.append(dayOfMonth).toString());
		}
	};

	class ButtonOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Only the two gender images change state; the enter button is also routed here but
			// falls to default.
			switch (v.getId()) {
			case R.id.UpdatemaleImageView:
				maleImageView
						.setImageResource(R.drawable.gender_picker_male_active);
				womanImageView
						.setImageResource(R.drawable.gender_picker_female_normal);
				gender = "m";
				break;
			case R.id.UpdatewomanImageView:
				womanImageView
						.setImageResource(R.drawable.gender_picker_female_active);
				maleImageView
						.setImageResource(R.drawable.gender_picker_male_normal);
				gender = "f";
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 正则表达式封装中文和英文的用户名
	 */
	private boolean NameFormat(String NAME) {
		// Union class: letters, digits, or any character outside [A-Za-z0-9_\n\t].
		// Underscore, newline and tab fail, and so does the whole name. Chinese characters pass.
		Pattern pattern = Pattern.compile("[a-zA-Z0-9[^A-Za-z0-9_\n\t]]*");
		// The * quantifier matches an empty string, so emptiness is checked separately before this
		// call.
		Matcher mc = pattern.matcher(NAME);
		return mc.matches();
	}

	/**
	 * Accepts whole numbers 21..299 whatever unit the spinner shows. Non-integer text such as
	 * "170.5" fails.
	 */
	private boolean HeightFormat(String NAME) {
		try {
			// Text outside int range, such as "9999999999", throws and counts as invalid.
			return Integer.parseInt(NAME) < 300 && Integer.parseInt(NAME) > 20;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Accepts whole numbers 3..599 in any selected unit; non-integer text fails, as for height.
	 */
	private boolean WeightFormat(String NAME) {
		try {
			// A leading sign parses, so "+70" passes while "-5" fails the range.
			return Integer.parseInt(NAME) < 600 && Integer.parseInt(NAME) > 2;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
