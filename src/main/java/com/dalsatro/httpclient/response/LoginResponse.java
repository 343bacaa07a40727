/*
 * Reads the login reply: the Session, code and Result keys fill session, Code and result.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;

public class LoginResponse extends BaseResponse {

	private static final long serialVersionUID = -4765886575295498271L;

	public String result;
	public String session;
	public String Code;
	
	/**
	 * Unlike RegisterUserResponse, this setter keeps the session only in this object and does not
	 * copy it into Constants.userBean.
	 */
	@JSONField(name = "Session")
	public void setSession(String Session) {
		session=Session;
	}
	
	@JSONField(name = "code")
	public void setCodeBean(String Code) {
		this.Code=Code;
	}
	
	@JSONField(name = "Result")
	public void setResultBean(String Result) {
		result=Result;
	}
	
}
