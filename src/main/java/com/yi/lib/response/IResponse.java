/*
 * Contract for a response: turn the reply text into a response object, or throw ParseException.
 */
package com.yi.lib.response;

import com.yi.lib.exception.ParseException;

public interface IResponse {
	IResponse parse(String responseContent) throws ParseException;
}
