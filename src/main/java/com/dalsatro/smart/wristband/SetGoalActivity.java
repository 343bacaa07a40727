/*
 * Lets the user edit four fitness goals and send them to the server. onCreate fills the fields
 * from the first goal stored locally for the current user's email. A save click checks that no
 * field is empty, then passes a FitnessGoalModel to DataSync. DataSync reports back through
 * uiHandler: a success message carries the response in its data bundle and goes to
 * handlerResponse, while a network error closes the progress dialog and shows a toast.
 */
package com.dalsatro.smart.wristband;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsatro.bean.FitnessGoalModel;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.Goal;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.LoginResponse;
import com.dalsatro.httpclient.response.SetFitnessGoalResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;

import java.util.List;

public class SetGoalActivity extends BaseActivity implements View.OnClickListener {
	private Button saveButton;
	private EditText stepEditText, distanceEditText, caloriesEditText,
			activeMinutesEditText;
	/**
	 * goals is static, so the list loaded by the most recently created instance stays reachable
	 * after that activity is gone.
	 */
	public static List<Goal> goals = null;
	DataSync dataSync;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The edit fields are assigned only in initView, which nothing in this class calls, so it
		// must have run before the lines below use them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_goal);
		MyApplication.getInstance().addActivity(this);
		UserDAO userDao = new UserDAO(SetGoalActivity.this);
		goals = userDao.SelectGoal(Constants.userBean.getUser().getEmail());
		// Only the first stored goal is shown. A null result leaves the fields empty.
		if (goals != null) {
			stepEditText.setText(goals.get(0).getSteps() + "");
			distanceEditText.setText(goals.get(0).getDistance() + "");
			caloriesEditText.setText(goals.get(0).getCalories_burned() + "");
			activeMinutesEditText.setText(goals.get(0).getActive_Minutes() + "");
		}
		// dataSync is set up before any click can reach saveGoal. mManager comes from
		// BaseActivity.
		dataSync = new DataSync(mManager, this,uiHandler);
	}

	private void showProgress() {
		// The dialog is created once and reused. The success path in handlerResponse and the
		// network-error branch both dismiss it.
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.waiting_tip));
		}
		pd.show();
	}

	@Override
	protected void initView() {
		stepEditText = (EditText) findViewById(R.id.StepsEdit);
		distanceEditText = (EditText) findViewById(R.id.DistanceEdit);
		caloriesEditText = (EditText) findViewById(R.id.Calories_Burned_Edit);
		activeMinutesEditText = (EditText) findViewById(R.id.Active_Minutes_Edit);
		saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(this);
	}

	public void saveGoal() {
		// All four fields are checked without stopping at the first empty one, so every empty
		// field gets its own error mark at once.
		boolean hasValid = true;
		if (stepEditText.getText().toString().length() == 0) {
			stepEditText.setError(getString(R.string.not_be_empty));
			hasValid = false;
		}
		if (distanceEditText.getText().toString().length() == 0) {
			distanceEditText.setError(getString(R.string.not_be_empty));
			hasValid = false;
		}
		if (caloriesEditText.getText().toString().length() == 0) {
			caloriesEditText.setError(getString(R.string.not_be_empty));
			hasValid = false;
		}
		if (activeMinutesEditText.getText().toString().length() == 0) {
			activeMinutesEditText.setError(getString(R.string.not_be_empty));
			hasValid = false;
		}
		
		if(hasValid)
		{
		showProgress();
		// Values are passed as the raw typed text with no number parsing, and the goal is tied to
		// the current user's email.
		FitnessGoalModel goal = new FitnessGoalModel();
		goal.setActiveMinutes(activeMinutesEditText.getText().toString());
		goal.setCaloriesBurned(caloriesEditText.getText().toString());
		goal.setDistance(distanceEditText.getText().toString());
		goal.setSteps(stepEditText.getText().toString());
		goal.setUserName(Constants.userBean.getUser().getEmail());	
		dataSync.saveGoal(this, goal);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == saveButton) {
			saveGoal();
		}
	}

	/**
	 * Only a SetFitnessGoalResponse closes the progress dialog. A LoginResponse with an OK code
	 * stores its session both in preferences and on the current user. Other response types are
	 * ignored.
	 */
	private void handlerResponse(BaseResponse response)
	{
		if(response instanceof SetFitnessGoalResponse)
		{
			SetFitnessGoalResponse resp = (SetFitnessGoalResponse)response;
			if(Constants.RESULT_OK.equals(resp.Code))
			{
				Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this, getString(R.string.request_error), Toast.LENGTH_LONG).show();
			}
			pd.dismiss();
		}
		else if(response instanceof LoginResponse)
		{
			LoginResponse r = (LoginResponse) response;
			if(r.Code.equals(Constants.RESULT_OK))
			{
				MyPreference.getInstance(getBaseContext()).SetSession(r.session);
				Constants.userBean.getUser().setSessionId(r.session);
			}
		}	
	}
	
	/**
	 * A Handler created without a Looper binds to the thread that constructs the activity, so the
	 * toasts and dialog calls below run on that thread.
	 */
	Handler uiHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == Constants.MSG_RESULT_SUCCESS) {
				Bundle bundle = msg.getData();
				BaseResponse response = (BaseResponse) bundle.getSerializable(Constants.RESPONSE_MSG);
				handlerResponse(response);
			}else{
				switch (msg.what) {
				case 0:
					break;
				case Constants.NETWORK_ERROR:
					pd.dismiss();
					Toast.makeText(SetGoalActivity.this, getString(R.string.network_error), Toast.LENGTH_LONG).show();
					break;

				default:
					break;
				}
				
				
			}
		}
		
	};
}
