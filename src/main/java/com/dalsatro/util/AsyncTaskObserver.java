/*
 * Extends Observer with two callbacks: one gets the BaseRequest before it runs, the other the
 * BaseResponse after.
 */
package com.dalsatro.util;

import com.dalsatro.httpclient.Observer;
import com.dalsatro.httpclient.request.BaseRequest;
import com.dalsatro.httpclient.response.BaseResponse;

public interface AsyncTaskObserver extends Observer {
	public void onPreExecute(BaseRequest baseRequest);

	public void onPostExecute(BaseResponse baseResponse);
}
