/*
 * Handles the server's reply to a history submission from DataSync. On success it saves the
 * current month as the last sync date, which stops DataSync from submitting again that month. It
 * then writes each submitted record back through UserDAO with the value "1", the same value
 * GetHistoryDataObserve uses for downloaded rows.
 */
package com.dalsatro.httpclient;

import android.content.Context;

import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.History_Record;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.fragment.util.MyPreference;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.SubmitHistoryDataResponse;
import com.dalsatro.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistorySyncObserve implements Observer {

	List<History_Record> notSyncHistory;
	Context context;
	
	/**
	 * DataSync passes the same non-null list it turned into the submitted batch.
	 */
	HistorySyncObserve(List<History_Record> notSyncHistory, Context context){
		this.notSyncHistory = notSyncHistory;
		this.context = context;
	}
	
	@Override
	public void update(Observable obervable, BaseResponse response) {
		UserDAO userDAO = new UserDAO(context);
		User user = Constants.userBean.getUser();
		String email = "";
		if(user!=null){
			email = user.getEmail();
		}
		if(response !=null && response.errorCode==0 && response instanceof SubmitHistoryDataResponse){
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			// This is saved only on success, so a failed submission is tried again the next time
			// DataSync is called.
			MyPreference.getInstance(context).setLastSyncDate(sdf.format(new Date()));
			
			// The current user is read when the reply arrives, not when the batch was built.
			String wristletUUID = user != null ? user.getWristletUUID() : null;
			for(History_Record hr : notSyncHistory){
				userDAO.InsertHistory(hr.getDate(), hr.getSteps(), hr.getTime(), 
						hr.getTarget(), hr.getDistance(), hr.getCalories(), 
						"1" , email, wristletUUID );
			}
		}
	}
}
