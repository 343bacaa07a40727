/*
 * Builds the body for the password-change call: fastjson turns this object's public fields, such
 * as NewPassword and Session, into JSON, AES.EncryptToString transforms that text, and the result
 * is sent URL-encoded as the requestdata form value.
 */
package com.dalsatro.httpclient.request;

import com.alibaba.fastjson.JSONObject;
import com.dalsatro.fragment.Encryption.AES;

import java.net.URLEncoder;

public class ChangePasswordRequest extends BaseRequest {

	private static final long serialVersionUID = -5472317665159818368L;

	public String Session;
	public String NewPassword;
	
	
	public ChangePasswordRequest(String newPassword) {
		super();
		NewPassword=newPassword;
	}

	@Override
	public String fetchUrl() {
		return IRequest.CHANGE_PASSWORD;
	}

	@Override
	public String fetchPost() {
		String outputStr = null;
		try {
			outputStr = AES.EncryptToString(JSONObject
					.toJSONString(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// URL-encoding keeps characters such as + and = intact inside the form value, e.g. "a+b="
		// becomes "a%2Bb%3D".
		return "requestdata=" + URLEncoder.encode(outputStr);
		
	}

}
