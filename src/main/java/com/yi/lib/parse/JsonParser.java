/*
 * Turns JSON text into a new object of the same class as a given response, using fastjson.
 */
package com.yi.lib.parse;

import com.alibaba.fastjson.JSON;
import com.yi.lib.exception.ParseException;
import com.yi.lib.response.IResponse;

public class JsonParser {

	/**
	 * Returns a new object of the response's class filled from the JSON text, or null when there
	 * is no text.
	 */
	public static IResponse parse(String content, IResponse response) throws ParseException {
		// Blank text such as "  " gives null rather than an empty object.
		if (content == null || content.trim().length() == 0) {
			return null;
		}
		try {
			// Only the response's class is used here, and any runtime failure, a null response
			// included, becomes a ParseException.
			return JSON.parseObject(content, response.getClass());
		} catch (RuntimeException e) {
			throw new ParseException(content, e);
		}
	}
}
