/*
 * Shows four main-goal choices and records which one the user taps. The choice is a number from 1
 * to 4, taken from the tapped row's position among the RelativeLayout children of goalLayout, so
 * the row order in the layout defines the numbering. Each tap marks the row, and saveMainGoal then
 * stores the number on the current user, in the local database and through mManager. onCreate
 * starts a DataSync login, and its reply reaches uiHandler, which saves the session and then
 * requests the profile.
 */
package com.dalsatro.smart.wristband;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.DataSync;
import com.dalsatro.httpclient.Observable;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.ChangePasswordResponse;
import com.dalsatro.httpclient.response.LoginResponse;
import com.dalsatro.smart.wristband.ll.R;
import com.dalsatro.util.Constants;
import com.yi.lib.utils.GToast;

public class SetMainGoalActivity extends BaseActivity implements View.OnClickListener{

	LinearLayout goalLayout;
	private DataSync dataSync;
	ProgressDialog pd;
	View stepMainGoal, distanceMainGoal, calMainGoal, amMainGoal;
	
	private final int RESULT_ERROR = 0;
	private final int RESULT_SUCCESS = 1;
	/**
	 * initView replaces this with the user's stored main goal. Values outside 1 to 4 skip the
	 * initial marking.
	 */
	int mainGoal = 1;//1:step 2: distance 3:cal 4:Active time
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_main_goal);
		this.setTitle("Main Goal");
		// initView is called directly after setContentView, so the rows exist before their
		// listeners are set.
		initView();
		dataSync = new DataSync(mManager, this, uiHandler);
		dataSync.login();
	}

	@Override
	public void initView() {
		stepMainGoal = findViewById(R.id.mainGoalSteps);
		distanceMainGoal = findViewById(R.id.mainGoalDistance);
		calMainGoal = findViewById(R.id.mainGoalCal);
		amMainGoal = findViewById(R.id.mainGoalAm);
		goalLayout =  (LinearLayout) findViewById(R.id.goalLayout);
		stepMainGoal.setOnClickListener(this);
		distanceMainGoal.setOnClickListener(this);
		calMainGoal.setOnClickListener(this);
		amMainGoal.setOnClickListener(this);
		
		mainGoal=Constants.userBean.getUser().getMainGoal();
		switch (mainGoal) {
		case 1:
			setGoal(stepMainGoal);
			break;
		case 2:
			setGoal(distanceMainGoal);
			break;
		case 3:
			setGoal(calMainGoal);
			break;
		case 4:
			setGoal(amMainGoal);
			break;

		default:
			break;
		}
	}
	
	private void showProgress() {
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setMessage(getResources().getString(R.string.waiting_tip));
		}
		pd.show();
	}
	
	@Override
	public void onClick(View v) {
		// setGoal must run first, because saveMainGoal stores whatever mainGoal holds at that
		// moment.
		setGoal(v);
		
		saveMainGoal();
	}
	
	// 按 RelativeLayout 子项顺序确定目标序号，并只显示选中项的标记（第三个子视图）
	private void setGoal(View v)
	{
		// j counts only RelativeLayout children, so other views between the rows do not shift the
		// numbering. For example, tapping the third RelativeLayout sets mainGoal to 3 even if a
		// divider comes before it. Every row needs at least three children, because index 2 is the
		// mark.
		int j=0;
		for(int i=0;i<goalLayout.getChildCount();i++){
			View cv = goalLayout.getChildAt(i);
			if(cv instanceof RelativeLayout){
				j++;
				if(v == cv){
					mainGoal=j;
					((RelativeLayout)cv).getChildAt(2).setVisibility(View.VISIBLE);
				}else{
					((RelativeLayout)cv).getChildAt(2).setVisibility(View.GONE);
				}
			}
		}
		
	}
		/**
		 * Writes in this order: the in-memory user, then the database row keyed by email, then
		 * mManager.setMainGoal. All three run on every tap, even when the choice is unchanged.
		 */
		public void saveMainGoal() {
			Constants.userBean.getUser().setMainGoal(mainGoal);
			UserDAO userDao = new UserDAO(SetMainGoalActivity.this);
			userDao.updateMainGoal(mainGoal,Constants.userBean.getUser().getEmail());
			mManager.setMainGoal(this,SetMainGoalActivity.this);
		}
		private void commitChange()
		{
			
		}
	
		
		/**
		 * The profile is requested after any login reply, but the saved session is replaced only
		 * when the code is OK.
		 */
		private void handlerResponse(BaseResponse response)
		{
			if (response instanceof LoginResponse) {
					LoginResponse r = (LoginResponse) response;
					if(r.Code.equals(Constants.RESULT_OK))
					{
						MyPreference.getInstance(getBaseContext()).SetSession(r.session);
						Constants.userBean.getUser().setSessionId(r.session);
					}
					dataSync.getProfile();
			}
		}
			
		@Override
		public void update(Observable o, BaseResponse response) {
			// errorCode 0 marks a normal reply, and only a ChangePasswordResponse is turned into a
			// message here. Codes 1 and -1 are both reported as a network error. Null responses
			// and other codes are ignored.
			if(response != null && response.errorCode == 0 )
			{
				if (response instanceof ChangePasswordResponse) {
					ChangePasswordResponse tmp = (ChangePasswordResponse) response;
					if (Constants.RESULT_OK.equals(tmp.resultCode)) {
						uiHandler.sendEmptyMessage(RESULT_SUCCESS);
					}
					else
					{
						uiHandler.sendEmptyMessage(RESULT_ERROR);
					}
				}	
			}
			else if(response != null && (response.errorCode == 1 || response.errorCode == -1))
			{
				uiHandler.sendEmptyMessage(Constants.NETWORK_ERROR);
			}		
		}	
		
		Handler uiHandler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg) {
				// RESULT_ERROR and RESULT_SUCCESS are 0 and 1, so they are tested before the
				// shared Constants codes.
				if(msg.what == RESULT_ERROR)
				{
					GToast.show(SetMainGoalActivity.this, R.string.change_password_fail);
				}
				else if(msg.what == RESULT_SUCCESS)
				{
					GToast.show(SetMainGoalActivity.this, R.string.change_password_success);
				}
				else if(msg.what == Constants.NETWORK_ERROR)
				{
					GToast.show(SetMainGoalActivity.this, com.yi.lib.R.string.network_error);
				}
				else if (msg.what == Constants.MSG_RESULT_SUCCESS )
				{
					Bundle bundle = msg.getData();
					BaseResponse response = (BaseResponse) bundle.getSerializable(Constants.RESPONSE_MSG);
					handlerResponse(response);
				}	
				// Every message closes the progress dialog if one was ever created.
				if(pd != null){
					pd.dismiss();
				}
			};
		};
}
