/*
 * Serializable response base that carries an error code and message next to the fields subclasses
 * add.
 */
package com.yi.lib.response;

import java.io.Serializable;

public abstract class LibBaseResponse implements IResponse, Serializable {

	private static final long serialVersionUID = 1L;

	public int errorCode;
	public String errorMessage;
	public int debug_data_order;
	protected StringBuilder mBuilder;
}
