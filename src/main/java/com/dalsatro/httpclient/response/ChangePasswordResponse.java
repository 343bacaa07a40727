/*
 * Reads the password-change reply: the JSON key code is stored in resultCode, while the Result key
 * is accepted and its value discarded.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;

public class ChangePasswordResponse extends BaseResponse {

	private static final long serialVersionUID = -4765886575295498271L;

	public String resultCode;
	
	@JSONField(name = "code")
	public void setResultCode(String Code) {
		resultCode=Code;
	}
	
	@JSONField(name = "Result")
	public void setResultBean(String Result) {
		
	}
	
}
