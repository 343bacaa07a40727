/*
 * Holds the forget-password reply, copying the JSON keys code and Result into the fields code and
 * result through annotated setters.
 */
package com.dalsatro.httpclient.response;

import com.alibaba.fastjson.annotation.JSONField;

public class ForgetPasswordResponse extends BaseResponse {

	private static final long serialVersionUID = -4765886575295498271L;

	public String code;
	public String result;
	
	@JSONField(name = "code")
	public void setResultCodeBean(String Code) {
		code=Code;
	}
	
	@JSONField(name = "Result")
	public void setResultBean(String Result) {
		result=Result;
	}
	
}
