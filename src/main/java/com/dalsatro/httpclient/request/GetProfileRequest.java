/*
 * Profile read request; only the endpoint is set here, and the body is inherited.
 */
package com.dalsatro.httpclient.request;

public class GetProfileRequest extends BaseRequest {

	/**
	 * GetProfile
	 */
	private static final long serialVersionUID = 7509625438940174491L;

	@Override
	public String fetchUrl() {
		return IRequest.GET_PROFILE;
	}
}
