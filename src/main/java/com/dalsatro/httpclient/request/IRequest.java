/*
 * Central table of server endpoints: each constant joins the shared BASE_REQUEST prefix with one
 * page name, and each request class returns one of them from fetchUrl.
 */
package com.dalsatro.httpclient.request;

import com.yi.lib.request.ILibRequest;

public interface IRequest extends ILibRequest {
	/**
	 * Every endpoint is built from this prefix, so changing it moves all calls; as compile-time
	 * constants these strings are inlined, so dependent classes need recompiling.
	 */
	String BASE_REQUEST = "http://api.server.example:8080/test/";
	String LOGIN = BASE_REQUEST + "Login.htm";
	String LOGOUT = BASE_REQUEST + "Logout.htm";
	String CHANGE_PASSWORD = BASE_REQUEST + "ModifyPassword.htm";
	String FORGET_PASSWORD = BASE_REQUEST + "ForgetPassword.htm";
	String REGISTER_USER = BASE_REQUEST + "RegisterUser.htm";
	String GET_PROFILE = BASE_REQUEST + "GetProfile.htm";
	String SET_PROFILE = BASE_REQUEST + "SetProfile.htm";
	String SET_DAILY_GOAL_REQUEST = BASE_REQUEST + "SetDailyExerciseGoals.htm";
	String GET_GOAL_REQUEST = BASE_REQUEST + "GetDailyExerciseGoals.htm";
    String GET_HISTORY_DATA = BASE_REQUEST + "GetHistoryData.htm";
    String SUBMIT_HISTORY = BASE_REQUEST + "SubmitHistoryData.htm";
    String SET_MAINGOAL = BASE_REQUEST + "SetMainGoal.htm";
    String GET_MAINGOAL = BASE_REQUEST + "GetMainGoal.htm";

	// 设备控制命令
	String DEVICE_CONTROL = BASE_REQUEST + "set.htm";

}
