/*
 * Login request that only supplies the endpoint; its fields and body are inherited.
 */
package com.dalsatro.httpclient.request;

public class LoginRequest extends BaseRequest {

	private static final long serialVersionUID = 3132778312793684470L;

	@Override
	public String fetchUrl() {
		return IRequest.LOGIN;
	}
}
