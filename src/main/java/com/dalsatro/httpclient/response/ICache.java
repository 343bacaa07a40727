/*
 * Cache hooks a response implements, each keyed by the request; BaseResponse returns null and
 * stores nothing.
 */
package com.dalsatro.httpclient.response;

import com.dalsatro.httpclient.request.BaseRequest;

/**
 * 缓存接口。
 */
public interface ICache {
	public abstract String fetchCacheName(BaseRequest request);

	public abstract String fetchFromCache(BaseRequest request);

	public abstract void saveToCache(String cacheData, BaseRequest request);
}
