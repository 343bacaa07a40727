/*
 * Writes the logout reply's Result value straight into the shared user held in Constants.userBean
 * as its session id.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalsatro.util.Constants;

public class LogoutResponse extends BaseResponse {

	private static final long serialVersionUID = -4765886575295498271L;

	@JSONField(name = "Result")
	public void setResultBean(String Session) {
		// Requires Constants.userBean and its user to exist when parsing runs.
		Constants.userBean.getUser().setSessionId(Session);
	}

	
}
