/*
 * Reads the registration reply, keeping Code, Result and Session in fields and also pushing the
 * session id into the shared Constants.userBean user.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.dalsatro.util.Constants;

public class RegisterUserResponse extends BaseResponse {

	private static final long serialVersionUID = -4765886575295498271L;


	public String code;
	public String result;
	public String session;

	
	@JSONField(name = "Session")
	public void setResultBean(String Session) {
		Constants.userBean.getUser().setSessionId(Session);
		session=Session;
	}
	
	/**
	 * Listens for Code with a capital C, whereas the other responses here use code.
	 */
	@JSONField(name = "Code")
	public void setResultCode(String Code) {
		code=Code;
	}
	
	@JSONField(name = "Result")
	public void setResult(String Result) {
		result=Result;
	}
}
