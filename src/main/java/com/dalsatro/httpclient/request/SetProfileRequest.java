/*
 * Sends a ProfileModel to the profile write endpoint, serialized under the key ProfileModel, the
 * same key GetProfileResponse reads, then passed through AES.EncryptToString and URL-encoded as
 * requestdata.
 */
package com.dalsatro.httpclient.request;

import com.alibaba.fastjson.JSONObject;
import com.dalsatro.bean.ProfileModel;
import com.dalsatro.fragment.Encryption.AES;

import java.net.URLEncoder;

public class SetProfileRequest extends BaseRequest {

	/**
	 * SetProfile
	 */
	private static final long serialVersionUID = 3132778312793684470L;
	public ProfileModel ProfileModel;

	public SetProfileRequest() {
	}

	public SetProfileRequest(ProfileModel ProfileModel) {
		this.ProfileModel = ProfileModel;
	}

	@Override
	public String fetchUrl() {
		return IRequest.SET_PROFILE;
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
		// URL-encoding escapes characters such as / as %2F, so the value stays a single form
		// field.
		return "requestdata=" + URLEncoder.encode(outputStr);
	}

}
