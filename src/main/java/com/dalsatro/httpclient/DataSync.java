/*
 * Connects callers to a BaseManager network layer: each request method hands over the stored
 * context and itself as observer, so replies come back through update, which turns them into
 * Handler messages. Goals are written to the local database before they are sent. History rows not
 * yet submitted are gathered on a background thread, each given the user's BMR and step goal, and
 * sent with a HistorySyncObserve that handles the reply. Submission is skipped once that observer
 * has stored the current month as the last sync date.
 */
package com.dalsatro.httpclient;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalsatro.bean.FitnessGoalModel;
import com.dalsatro.bean.HistoryBean;
import com.dalsatro.bean.ProfileModel;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.Goal;
import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.Help;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.util.BaseManager;
import com.dalsatro.util.Constants;
import com.dalsatro.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataSync implements Observer {
	public BaseManager mManager=null;
	public Context context;
	/**
	 * Every message from update goes here, and update calls it without a null check.
	 */
	public Handler handler;
	
	 public DataSync(BaseManager mManager,Context context,Handler handler)
	    {
	    	this.mManager=mManager;
	    	this.context=context;
	    	this.handler=handler;
	    }
   /**
    * Like the other request methods below, this passes itself as the observer, so the server's
    * answer reaches update.
    */
   public void  saveProfile(ProfileModel profileModel)
   {
	  mManager.setProfile(context, profileModel, this);
   }
   public void login()
   {
	   mManager.login(context, this);
   }
   public void getProfile(){
	  
	   mManager.getProfile(context, this);
   }
   public void  saveGoal(FitnessGoalModel fitnessGoalModel)
   {
	   mManager.setGoal(context, fitnessGoalModel, this);
   }
   public void getGoal()
   {
	   mManager.getGoal(context, this);
   }
   
	/**
	 * errorCode 0 posts MSG_RESULT_SUCCESS with the response under RESPONSE_MSG. Codes 1 and -1
	 * send an empty NETWORK_ERROR first, then MSG_RESULT_FAIL with the response. A null response
	 * or any other code posts nothing.
	 */
	@Override
	public void update(Observable o, BaseResponse response) {
		if(response !=null && response.errorCode==0)
		{
			Bundle data = new Bundle();
			data.putSerializable(Constants.RESPONSE_MSG, response);
			Message msg = Util.createMessage(Constants.MSG_RESULT_SUCCESS, data);
			handler.sendMessage(msg);
		}
		else if(response !=null && (response.errorCode==1 || response.errorCode==-1))
		{
			handler.sendEmptyMessage(Constants.NETWORK_ERROR);
			Bundle data = new Bundle();
			data.putSerializable(Constants.RESPONSE_MSG, response);
			Message msg = Util.createMessage(Constants.MSG_RESULT_FAIL, data);
			handler.sendMessage(msg);
		}
	}
   
	/**
	 * The local write happens before the request is sent and does not depend on its outcome.
	 */
	public void saveGoal(Activity activity,FitnessGoalModel fitnessGoalModel)
	{
		saveGoalToDB(activity, fitnessGoalModel);
		saveGoal(fitnessGoalModel);
	}
	public void saveGoalToDB(Activity activity,FitnessGoalModel fitnessGoalModel){
		UserDAO userDAO = new UserDAO(activity);
		// Deleting before inserting leaves one goal row per email, and it needs a logged-in user
		// in Constants.userBean.
		userDAO.deleteGoal(Constants.userBean.getUser().getEmail());
		// Each goal field must be a decimal integer string; Integer.parseInt throws
		// NumberFormatException otherwise.
		userDAO.InsertGoal(Integer.parseInt(fitnessGoalModel.getSteps()), Integer.parseInt(fitnessGoalModel.getDistance()), Integer.parseInt(fitnessGoalModel.getCaloriesBurned()), Integer.parseInt(fitnessGoalModel.getActiveMinutes()), Constants.userBean.getUser().getEmail());
	}
	
	public void submitHistoryDataToServer(final Context context){
		final UserDAO userDAO = new UserDAO(context);
		final String lastSyncDate = MyPreference.getInstance(context).getLastSyncDate();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		// Month strings are compared, so a stored value equal to this month's yyyy-MM text skips
		// the whole submission, while a null or older value lets it run.
		if(!(sdf.format(new Date())).equals(lastSyncDate)){
			// The database reads, profile parsing and request setup all run off the calling
			// thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					User user = Constants.userBean.getUser();
					List<History_Record> notSyncHistory = userDAO.QueryAllNotSyncHistory();
					// get the user's last saved goal record
					String stepGoal = "10000";
					List<Goal> myGoals = userDAO.SelectGoal(Constants.userBean.getUser().getEmail());
					if(myGoals !=null && myGoals.size()>0){
						int step = myGoals.get(0).getSteps();
						// A saved goal of 0 falls back to 10000, the same as having no goal row.
						if(step ==0)
							stepGoal="10000";
						else
							stepGoal = String.valueOf(step);
					}
					
					// A null list sends nothing, but an empty list is still submitted as an empty
					// batch.
					if(notSyncHistory != null){
						List<HistoryBean> hbList = new ArrayList<HistoryBean>();
						// calculate BMR 
						int bmr = (int)Help.PlanningBmr(Integer.parseInt(user.getWeight()), Integer.parseInt(user.getHeight()), Help.CountAge(user.getBirthday()), user.getGender());
						// The BMR is computed once from weight, height, age and gender, and each
						// record gets the same value, so weight and height must parse as integers.
						for(int i=0; i<notSyncHistory.size(); i++){
							History_Record hr = notSyncHistory.get(i);
							HistoryBean hb = new HistoryBean();
							hb.setActiveTime(hr.getTime());
							hb.setDate(hr.getDate());
							hb.setParaBMR(String.valueOf(bmr));
							hb.setParaCalorie(hr.getCalories());
							hb.setSteps(hr.getSteps());
							hb.setUserName(Constants.userBean.getUser().getEmail());
							hb.setWristletUUID(Constants.userBean.getUser().getWristletUUID());
							hb.setParaDistance(hr.getDistance());
							// Every record carries the current step goal rather than the goal in
							// force on its own date.
							hb.setParaGoal(stepGoal);
							hbList.add(hb);
						}
						// The observer keeps the original records so it can write them back
						// locally once the server accepts the batch.
						mManager.submitHistoryData(context, hbList, new HistorySyncObserve(notSyncHistory,context));
					}
				}
			}).start();
		}
	}
	
	/**
	 * Here the caller supplies the observer, so the reply skips update and no Handler message is
	 * posted.
	 */
	public void syncHistoryDataFromServer(Observer observer){
		mManager.getHistoryData(context, observer);
	}
}
