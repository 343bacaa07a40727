/*
 * Handles the reply to a history download: a successful GetHistoryDataResponse has each returned
 * record inserted into the local database with the value "1" and the current user's email and
 * wristlet UUID.
 */
package com.dalsatro.httpclient;

import android.content.Context;

import com.dalsatro.bean.HistoryBean;
import com.dalsatro.fragment.dao.UserDAO;
import com.dalsatro.fragment.modl.User;
import com.dalsatro.httpclient.response.BaseResponse;
import com.dalsatro.httpclient.response.GetHistoryDataResponse;
import com.dalsatro.util.Constants;

public class GetHistoryDataObserve implements Observer {

	Context context;
	
	public GetHistoryDataObserve(Context context){
		this.context = context;
	}
	
	@Override
	public void update(Observable obervable, BaseResponse response) {
		UserDAO userDAO = new UserDAO(context);
		User user = Constants.userBean.getUser();
		// With no logged-in user, rows are stored under an empty email and a null UUID.
		String email = "";
		if(user!=null)
			email = user.getEmail();
		// Failed replies, null replies and other response types are ignored without any report.
		if(response !=null && response.errorCode==0 && response instanceof GetHistoryDataResponse){
			GetHistoryDataResponse r = (GetHistoryDataResponse)response;
			if(r.historyBeanList!=null){
				for(HistoryBean hr : r.historyBeanList){
					
					String wristletUUID = user != null ? user.getWristletUUID() : null;
					userDAO.InsertHistoryWithoutExist(hr.getDate(), 
							hr.getSteps(), 
							hr.getActiveTime(), 
							hr.getParaGoal(), 
							hr.getParaDistance(), 
							hr.getParaCalorie(), 
							"1", 
							email, wristletUUID);
				}
			}
		}
	}

}
