/*
 * Declares the server operations a manager offers. None returns a value: each takes a Context and
 * an Observer that receives the response later, and some also carry the data to send, such as an
 * email, a password, a profile, a goal or history records.
 */
package com.dalsatro.httpclient;

import android.content.Context;

import com.dalsatro.bean.FitnessGoalModel;
import com.dalsatro.bean.HistoryBean;
import com.dalsatro.bean.ProfileModel;

import java.util.List;

public interface IManager
{
	void userRegister(Context context, Observer observer);
	void login(Context context, Observer observer);
	void logout(Context context, Observer observer);
	void forgetPassword(Context context, String email, Observer observer);
	void submitHistoryData(Context context, List<HistoryBean> history, Observer observer);
	void changePassword(Context context, String newPassword, Observer observer);
	void setProfile(Context context, ProfileModel profileModel, Observer observer);
	void getProfile(Context context, Observer observer);
	void setGoal(Context context, FitnessGoalModel goal, Observer observer);
	void getGoal(Context context, Observer observer);
	void getHistoryData(Context context, Observer observer);
	void setMainGoal(Context context, Observer observer);
	void getMainGoal(Context context, Observer observer);
}
