/*
 * Lets the user view and edit a profile (name, birthday, gender, height and weight) and sends it
 * to be saved. onCreate builds the unit spinners and a DataSync tied to uiHandler, then init fills
 * the form from the shared user and wires the listeners. The unit spinners convert the field
 * contents between cm and feet/inches and between kg and lbs. Pressing enter runs dataCheck, which
 * validates the form; on success, saveProfile writes the user to the local DAO and sends a
 * ProfileModel. The reply returns through uiHandler to handlerResponse, which on a profile-save
 * reply opens MainActivity with the device extras and closes this screen.
 */
package com.dalsatro.smart.wristband;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsatro.bean.ProfileModel;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.GetProfileResponse;
import com.dalsatro.httpclient.response.LoginResponse;
import com.dalsatro.httpclient.response.SetProfileResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.yi.lib.utils.GToast;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UserActivity_1 extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra keys, read in onCreate and passed on unchanged to MainActivity in toMain.
	 */
	public final static String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public final static String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
	private EditText nameEditText,blrEditText,heightEditText,
		weightEditText,InEditText,ftEditText ;
	private Spinner heightSpinner,weightsSpinner;
	private ArrayAdapter<String> heightAdapter,weightAdapter; 
	/**
	 * Indexes 0 and 1 of these arrays match the heightUnit and weightUnit values 0 and 1, and the
	 * spinner listeners compare the selected item with the strings cm and kg.
	 */
	private static final String[] heightUnits = {"cm","feet"};
	private static final String[] weightUnits = {"kg","lbs"};
	private ImageView maleImageView,womanImageView;
	private Button enterButton;
	private String gender ="m";
	private TextView ftTextView,inTextView;
	/**
	 * 0 means metric and 1 means imperial; saveProfile maps them to Constants.CM or IN and to KG
	 * or LB.
	 */
	int heightUnit = 0 ;
	int weightUnit = 0;
	private String mDeviceName;
	private String mDeviceAddress;
	private UserDAO userDAO;
	/**
	 * Taken from Constants.userBean in onCreate and updated by saveProfile; init dereferences it
	 * whenever a stored unit is imperial.
	 */
	public static User user = null;
	/**
	 * Android calls onItemSelected once after the heightAdapter and any initial setSelection are
	 * applied. These flags let each listener skip that first call, so the stored cm or kg values
	 * are not converted again when the screen opens.
	 */
	boolean isFirstHeightSpinner = true;
	boolean isFirstWeightSpinner = true;
	
	private DataSync dataSync;
	
	
	/**
	 * Date the birthday picker opens on: today at start, then the last date chosen.
	 */
	private int year , month ,day;
	/**
	 * Message code for hiding the progress dialog. It must stay distinct from MSG_RESULT_SUCCESS
	 * and NETWORK_ERROR, which uiHandler also handles.
	 */
	private final int HIDE_PG = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.user_details);
		userDAO = new UserDAO(this);
		user = Constants.userBean.getUser();
		heightSpinner = (Spinner) findViewById(R.id.heightSpinner);
		weightsSpinner = (Spinner) findViewById(R.id.WeightSpinner);
		heightAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, heightUnits);
		weightAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, weightUnits);
		heightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		MyApplication myApplication = MyApplication.getInstance();
		myApplication.addActivity(this);
		heightSpinner.setAdapter(heightAdapter);
		weightsSpinner.setAdapter(weightAdapter);
		weightsSpinner.setVisibility(View.VISIBLE);
		heightSpinner.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
		mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
		
		// DataSync posts its replies to uiHandler, which is already set because field initializers
		// run before onCreate.
		dataSync = new DataSync(mManager, this, uiHandler);
		
		init();
	}
	private void init(){
		nameEditText = (EditText) findViewById(R.id.NameEditText);
		blrEditText = (EditText) findViewById(R.id.BlrthDayEditText);
		heightEditText = (EditText) findViewById(R.id.heightEditText);
		weightEditText = (EditText) findViewById(R.id.WeightEditText);
		InEditText = (EditText) findViewById(R.id.InEditText);
		ftEditText = (EditText) findViewById(R.id.ftEditText);
		enterButton  = (Button) findViewById(R.id.enter_into_button);
		maleImageView = (ImageView) findViewById(R.id.maleImageView);
		womanImageView = (ImageView) findViewById(R.id.womanImageView);
		ftTextView = (TextView) findViewById(R.id.fttextView);
		inTextView = (TextView) findViewById(R.id.IntextView);

		ButtonOnClick buttonOnClick = new ButtonOnClick();
		maleImageView.setOnClickListener(buttonOnClick);
		womanImageView.setOnClickListener(buttonOnClick);
		enterButton.setOnClickListener(buttonOnClick);
		blrEditText.setOnClickListener(this);
		// With no stored user the form stays empty and both units stay at 0, metric.
		if(user!=null){
			nameEditText.setText(user.getUserName());
			blrEditText.setText(user.getBirthday());
			heightEditText.setText(user.getHeight());
			weightEditText.setText(user.getWeight());
			if ("f".equals(user.getGender())) {
				womanImageView.setImageResource(R.drawable.gender_picker_female_active);
				maleImageView.setImageResource(R.drawable.gender_picker_male_normal);
				gender = "f";
			} else {
				maleImageView.setImageResource(R.drawable.gender_picker_male_active);
				womanImageView.setImageResource(R.drawable.gender_picker_female_normal);
				gender = "m";
			}
			// The feet and inches fields are prefilled from the stored cm height even in cm mode;
			// mode 2 gives the inches value and mode 1 the feet value.
			if(heightEditText.getText().length()>0){
				InEditText.setText(Help.CMTradfeet(Integer.parseInt(heightEditText.getText().toString()), 2)+"");
			}
			if(heightEditText.getText().length()>0){
				ftEditText.setText(Help.CMTradfeet(Integer.parseInt(heightEditText.getText().toString()), 1) + "");
			}
			heightUnit = user.getHeightunit();
			weightUnit = user.getWeightunit();
		}
		// heightUnit can only be 1 here when user was non-null, because only the block above
		// changes it from its default of 0.
		if (heightUnit == 1) {
			heightSpinner.setSelection(1);
			heightEditText.setVisibility(View.GONE);
			InEditText.setVisibility(View.VISIBLE);
			inTextView.setVisibility(View.VISIBLE);
			ftTextView.setVisibility(View.VISIBLE);
			ftEditText.setVisibility(View.VISIBLE);
			if(user.getHeight().length()>0){
				InEditText.setText(Help.CMTradfeet(Integer.parseInt(user.getHeight()), 2)+ "");
				ftEditText.setText(Help.CMTradfeet(Integer.parseInt(user.getHeight()), 1)+ "");
			}
		}
		if (weightUnit == 1) {
			weightsSpinner.setSelection(1);
			// Weight is stored in kg; in lbs mode it is shown converted and cut to a whole number.
			int weight = (int) Help.KgTradLbs(Float.parseFloat(user.getWeight()));
			weightEditText.setText(String.valueOf(weight));
		}

		// Replaces the ButtonOnClick listener set earlier, so enter presses reach this activity's
		// onClick and then dataCheck.
		enterButton.setOnClickListener(this);	

		Calendar mycalendar=Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); 
		mycalendar.setTime(mydate); 
		year = mycalendar.get(Calendar.YEAR); 
		month = mycalendar.get(Calendar.MONTH); 
		day = mycalendar.get(Calendar.DAY_OF_MONTH);

		heightSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// the first callback comes from the initial selection, not from the user
				if(isFirstHeightSpinner){
					isFirstHeightSpinner = false;
					return;
				}
				// Switching to cm rebuilds the cm value from the feet and inches fields, counting
				// an empty field as 0. This only happens when one of them holds a value.
				if (heightSpinner.getSelectedItem().toString()
						.equals("cm")) {
					if(ftEditText.getText().length()>0 || InEditText.getText().length()>0){
						String ft = ftEditText.getText().toString();
						String in = InEditText.getText().toString();
						if(in ==null ||in.equals("")){
							in = "0";
						}
						if(ft ==null ||ft.equals("")){
							ft = "0";
						}
						heightEditText.setText(Help.feetTradCM(
								Integer.parseInt(ft), Integer.parseInt(in))+ "");
					}
					ftEditText.setVisibility(View.GONE);
					InEditText.setVisibility(View.GONE);
					inTextView.setVisibility(View.GONE);
					ftTextView.setVisibility(View.GONE);
					heightEditText.setVisibility(View.VISIBLE);

					heightUnit = 0;
				} else {
					// Switching to feet fills both fields from the cm value; an empty cm field
					// leaves them as they were.
					if(heightEditText.getText().toString().length()>0){
						InEditText.setText(Help.CMTradfeet(
								Integer.parseInt(heightEditText.getText()
										.toString()), 2)+ "");
						ftEditText.setText(Help.CMTradfeet(
								Integer.parseInt(heightEditText.getText()
										.toString()), 1)+ "");
					}

					heightEditText.setVisibility(View.GONE);
					InEditText.setVisibility(View.VISIBLE);
					inTextView.setVisibility(View.VISIBLE);
					ftTextView.setVisibility(View.VISIBLE);
					ftEditText.setVisibility(View.VISIBLE);
					heightUnit = 1;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		// Skips its first call in the same way as the height spinner.
		weightsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(isFirstWeightSpinner){
					isFirstWeightSpinner=false;
					return;
				}
				if (weightsSpinner.getSelectedItem().toString()
						.equals("kg")) {
					// Each switch converts the number in the single weight field in place;
					// switching to kg yields a whole number because lbsTradKg returns an int.
					if(weightEditText.getText().toString().length()>0){
						weightEditText.setText(Help.lbsTradKg(Float
								.parseFloat(weightEditText.getText()
										.toString()))+ "");
					}
					weightUnit = 0;
				} else {
					if(weightEditText.getText().toString().length()>0){
						weightEditText.setText(Help.KgTradLbs(Float
								.parseFloat(weightEditText.getText()
										.toString()))+ "");
					}
					weightUnit = 1;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});
	}
	ProgressDialog pd ; 
	private void showProgress() {
		// The dialog is built once and reused for every later request.
		if(pd == null){
			pd = new ProgressDialog(UserActivity_1.this);
			pd.setMessage(getResources().getString(R.string.waiting_tip));
		}
		pd.show();
	}
	private boolean NameFormat(String string){
		return true;
	}
	/**
	 * Accepts integers from 21 to 299, so 20 and 300 both fail; on failure the cm field is
	 * cleared.
	 */
	private boolean HeightFormat(String value){
		boolean result=true;
		if(Integer.parseInt(value)<300 && Integer.parseInt(value)>20){
			result = true;
		}else{
			heightEditText.setText("");
			result = false;
		}
		return result;
	}
	/**
	 * Accepts above 2 and below 600, fractions included. On failure the weight field is cleared.
	 */
	private boolean WeightFormat(String value){
		boolean result = true;
		if(Float.parseFloat(value)<600 && Float.parseFloat(value)>2){
			result = true;
		}else{
			weightEditText.setText("");
			result = false;
		}
		return result;
	}
	/**
	 * Every check runs even after one fails, so each bad field gets its error mark; saving happens
	 * only when all checks pass.
	 */
	private void dataCheck(){
		// name
		boolean valid = true;
		if(nameEditText.getText().length()==0){
			nameEditText.setError(this.getResources().getString(R.string.account_error));
			valid = false;
		}else {
			if(!NameFormat(nameEditText.getText().toString())){
				nameEditText.setError(this.getResources().getString(R.string.account_error));
				valid = false;
			}
		}
		// In cm mode the cm field must be filled and within range.
		if(heightEditText.getText().length()==0&&heightUnit == 0){
			heightEditText.setError(this.getResources().getString(R.string.height_error));
			valid = false;
		}else{
			if(heightUnit == 0&&!HeightFormat(heightEditText.getText().toString())){
				heightEditText.setError(this.getResources().getString(R.string.height_error1));
				valid = false;
			}		
		}
		
		// In feet mode both feet and inches must be filled; an empty inches field is not counted
		// as 0 here, unlike when the spinner switches to cm.
		if(ftEditText.getText().length()==0&&heightUnit == 1){
			ftEditText.setError(this.getResources().getString(R.string.height_error));
			valid = false;
		}
		if(InEditText.getText().length()==0&&heightUnit == 1){
			InEditText.setError(this.getResources().getString(R.string.height_error));
			valid = false;
		}
		// In feet mode the cm field is rebuilt from feet and inches and then range-checked, which
		// leaves heightEditText holding cm for saveProfile. A failure clears the hidden cm field
		// and marks the feet field.
		if(ftEditText.getText().length()!=0 &&InEditText.getText().length()!=0&&heightUnit == 1){
			int cmVal = Help.feetTradCM(Integer.parseInt(ftEditText.getText().toString()),Integer.parseInt(InEditText.getText().toString()));
			heightEditText.setText(cmVal+"");
			if(!HeightFormat(heightEditText.getText().toString())){
				ftEditText.setError(this.getResources().getString(R.string.height_error1));
				valid = false;
			}
		}
		if(blrEditText.getText().length()==0){
			blrEditText.setError(this.getResources().getString(R.string.birthday_error));
			valid = false;
		}
		if(weightEditText.getText().length()==0){
			weightEditText.setError(this.getResources().getString(R.string.weight_error));
			valid = false;
		}else if(weightUnit == 0&&!WeightFormat(weightEditText.getText().toString())){
			weightEditText.setError(this.getResources().getString(R.string.weight_error1));
			valid = false;
		}else if(weightUnit == 1){
			// Lbs input is converted to whole kg and that value is range-checked, so the limits
			// apply to kg in both modes; a failure clears the lbs field.
			int valLbs = Help.lbsTradKg(Float.parseFloat(weightEditText.getText().toString()));
			if(!WeightFormat(String.valueOf(valLbs))){
				weightEditText.setError(this.getResources().getString(R.string.weight_error1));
				valid = false;
			}
		}
		if (valid) {
			saveProfile();
		}
	}
	/**
	 * Relies on dataCheck having run first, because height is read from heightEditText, which by
	 * then holds cm in both modes.
	 */
	private void saveProfile() {
		ProfileModel profileModel = new ProfileModel();
		profileModel.setBirthday(blrEditText.getText().toString());
		profileModel.setGender(gender);
		int valkg ;
		if(weightUnit==1){
			valkg = Help.lbsTradKg(Float.parseFloat(weightEditText
					.getText().toString()));
		}else{
			// The kg value is truncated, so 70.9 is saved as 70.
			valkg = (int) Float.parseFloat(weightEditText.getText().toString());
		}
		profileModel.setHeight(heightEditText.getText().toString());
		profileModel.setNickName(nameEditText.getText().toString());
		profileModel.setWeight(String.valueOf(valkg));
		profileModel.setUnitLength(heightUnit==0?Constants.CM:Constants.IN);
		profileModel.setUnitWeight(weightUnit==0?Constants.KG:Constants.LB);
		user.setBirthday(blrEditText.getText().toString());
		user.setHeight(heightEditText.getText().toString());
		user.setHeightunit(heightUnit);
		user.setWeight(String.valueOf(valkg));
		user.setWeightunit(weightUnit);
		user.setUserName(nameEditText.getText().toString());
		user.setGender(gender);
		// The user is saved locally and reloaded by email into Constants.userBean before the
		// network call; the success toast shows at this point, ahead of any reply.
		userDAO.updateUser(user);
		Constants.userBean.setUser(userDAO.findUser(user.getEmail()));
		GToast.show(this, R.string.set_success);
		showProgress();
		// The reply arrives through uiHandler, where handlerResponse dismisses the dialog and
		// moves on.
		dataSync.saveProfile(profileModel);
	}
	private void toMain() {
		Intent intent = new Intent(UserActivity_1.this, MainActivity.class);
		intent.putExtra(EXTRAS_DEVICE_NAME, mDeviceName);
		intent.putExtra(EXTRAS_DEVICE_ADDRESS, mDeviceAddress);
		startActivity(intent);
		// finish removes this screen, so going back from MainActivity does not return to it.
		finish();
	}

	@Override
	protected void initView() {

	}
	private void handlerResponse(BaseResponse response){
		if(response instanceof SetProfileResponse){
			// Both result codes lead to MainActivity, so the form is left whatever the reply.
			if(Constants.RESULT_OK.equals(((SetProfileResponse)response).Code)){
				toMain();
			}else{
				toMain();
			}
			uiHandler.sendEmptyMessage(HIDE_PG);
		}else if(response instanceof LoginResponse){
			LoginResponse r = (LoginResponse) response;
			if(r.Code.equals(Constants.RESULT_OK)){
				// On a successful login the session is stored both in preferences and on the
				// shared user.
				MyPreference.getInstance(getBaseContext()).SetSession(r.session);
				
				Constants.userBean.getUser().setSessionId(r.session);
			}
			
			uiHandler.sendEmptyMessage(HIDE_PG);
		}else if(response instanceof GetProfileResponse){
			GetProfileResponse r = (GetProfileResponse) response;
			if(r!=null&&r.profileModel!=null){
				// Fields are filled as received; the unit spinners and the feet and inches fields
				// are not changed here.
				nameEditText.setText(r.profileModel.getNickName());
				blrEditText.setText(r.profileModel.getBirthday());
				heightEditText.setText(r.profileModel.getHeight());
				weightEditText.setText(r.profileModel.getWeight());

				// Gender "f" selects the female images, and the gender field follows them.
				gender = "f".equals(r.profileModel.getGender())?"f":"m";
				setSex("f".equals(gender)?0:1);
			}
		}
	}
	
	/**
	 * MSG_RESULT_SUCCESS carries a BaseResponse under RESPONSE_MSG, NETWORK_ERROR means a network
	 * error, and HIDE_PG dismisses the progress dialog.
	 */
	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			
			
			if(msg.what == Constants.MSG_RESULT_SUCCESS){
				
				BaseResponse response = (BaseResponse) msg.getData().getSerializable(Constants.RESPONSE_MSG);
				
				// handlerResponse chooses its branch from the response's runtime class.
				handlerResponse(response);
				
			}else if(msg.what == Constants.NETWORK_ERROR){
				// Dismissal goes through a HIDE_PG message rather than a direct dismiss.
				GToast.show(UserActivity_1.this, com.yi.lib.R.string.network_error);
				
				uiHandler.sendEmptyMessage(HIDE_PG);
				
			}else if(msg.what == HIDE_PG){
				if(pd!=null){
					pd.dismiss();
				}
			}
		};
	};
	@Override
	public void onClick(View arg0) {
		if(arg0 == blrEditText){
			DatePickerDialog dpd = new DatePickerDialog(this, 
					Datelistener , year, month, day); 
			dpd.show();
		}else if(arg0 == enterButton){
			dataCheck();
			
		}
		
	}
	
	/**
	 * 0 shows the female images and any other value shows the male ones; the gender field is not
	 * changed here.
	 */
	public void setSex(int gender){
		if(gender==0){
			womanImageView.setImageResource(R.drawable.gender_picker_female_active);
			maleImageView.setImageResource(R.drawable.gender_picker_male_normal);
		}else{
			maleImageView.setImageResource(R.drawable.gender_picker_male_active);
			womanImageView.setImageResource(R.drawable.gender_picker_female_normal);
		}
	}
	
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			UserActivity_1.this.year = year; 
			UserActivity_1.this.month = monthOfYear; 
			UserActivity_1.this.day = dayOfMonth; 
			// The picker's month is zero-based, so 1 is added and monthOfYear 0 appears as 1; the
			// parts are joined with slashes, year first.
			blrEditText.setText(year+"/"+(monthOfYear+1)+"/"+dayOfMonth);
		}
	};
	/**
	 * Toggles the active gender image and keeps the gender field in step with it; any other view
	 * falls to the default case and nothing happens.
	 */
	class ButtonOnClick implements View.OnClickListener{
	
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.maleImageView:
				maleImageView.setImageResource(R.drawable.gender_picker_male_active);
				womanImageView.setImageResource(R.drawable.gender_picker_female_normal);
				gender = "m"; 
				break;
			case R.id.womanImageView:
				womanImageView.setImageResource(R.drawable.gender_picker_female_active);
				maleImageView.setImageResource(R.drawable.gender_picker_male_normal);
				gender = "f";
			break;
			default:
			break;
			}
			
		}
	}
}
