/*
 * Common abstract parent for the app's requests, joining the library request base with IRequest's
 * endpoint constants.
 */
package com.dalsatro.httpclient.request;

import com.yi.lib.request.LibBaseRequest;

public abstract class BaseRequest extends LibBaseRequest implements
		IRequest {

	private static final long serialVersionUID = 5561138003630664433L;
	
	public BaseRequest() {
		super();
	}

	public BaseRequest(boolean isRequestNetwork) {
		super(isRequestNetwork);
	}

}
