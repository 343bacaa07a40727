/*
 * Sends UserName, and Session if it is set, to the forget-password endpoint as a requestdata form
 * field holding the URL-encoded output of AES.EncryptToString over this object's fastjson JSON.
 */
package com.dalsatro.httpclient.request;

import com.alibaba.fastjson.JSONObject;
import com.dalsatro.fragment.Encryption.AES;

import java.net.URLEncoder;

public class ForgetPasswordRequest extends BaseRequest {

	/**
	 * ForgetPassword
	 */
	private static final long serialVersionUID = 3132778312793684470L;

	
	public String Session;
	public String UserName;
	
	
	public ForgetPasswordRequest(String userName) {
		this.UserName=userName;
	}

	@Override
	public String fetchUrl() {
		return IRequest.FORGET_PASSWORD;
	}

	@Override
	public String fetchPost() {
		String outputStr = null;
		try {
			// Serialization and encryption exceptions are caught and printed here, not thrown to
			// the caller.
			outputStr = AES.EncryptToString(JSONObject
					.toJSONString(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return "requestdata=" + URLEncoder.encode(outputStr);
	}

}
