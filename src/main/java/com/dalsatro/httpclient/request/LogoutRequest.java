/*
 * Logout request supplying just its endpoint; the body comes from inherited code.
 */
package com.dalsatro.httpclient.request;

public class LogoutRequest extends BaseRequest {

	private static final long serialVersionUID = 3132778312793684470L;

	@Override
	public String fetchUrl() {
		return IRequest.LOGOUT;
	}

}
