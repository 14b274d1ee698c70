package com.brataza.service.core.clientcore.csvalues.exceptions;

/**
 * Checked exception class to signal that something with a {@link CSValue} fails.
 */
public class CSValueException extends Exception {

	public CSValueException(String text) {
		super(text);
	}

	/**
	 * Keeps the cause so its stack trace stays attached.
	 */
	public CSValueException(String text, Throwable e) {
		super(text, e);
	}

}
