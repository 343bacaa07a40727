/*
 * Unchecked wrapper that carries the reply text that failed to parse as its message and the
 * parser's failure as its cause.
 */
package com.yi.lib.exception;

/**
 * A reply that could not be turned into its response object. Unchecked, so cache fallbacks may
 * call parse without a try block.
 */
public class ParseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
