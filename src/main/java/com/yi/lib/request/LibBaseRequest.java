/*
 * Default request: it uses the network and not the cache, has no address and an empty body, and is
 * serializable so it can be passed around whole.
 */
package com.yi.lib.request;

import java.io.Serializable;

/**
 * A request goes to the network unless it is told otherwise, or read from the cache when
 * isRequestFromCache is set.
 */
public abstract class LibBaseRequest implements ILibRequest, Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isRequestNetwork = true;
	public boolean isRequestFromCache;

	public LibBaseRequest() {
	}

	public LibBaseRequest(boolean isRequestNetwork) {
		this.isRequestNetwork = isRequestNetwork;
	}

	@Override
	public String fetchUrl() {
		// With no address, toString prints the class name followed by "null".
		return null;
	}

	/**
	 * An empty body: such requests carry their fields in the headers.
	 */
	@Override
	public String fetchPost() {
		return "";
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " " + fetchUrl();
	}
}
