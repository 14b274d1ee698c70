package com.brataza.service.com;

/**
 * Error code as sent from server.
 */
public interface IRequestError {

	/**
	 * Gets the textual error message as a String.
	 * This might be null!
	 */
	String getErrorText(); 

	/**
	 * Gets the short error key describing the error type of this error.
	 * This might be null!
	 */
	String getErrorKey();

	/**
	 * Gets the error type of this error, to classify broad the reason of the error.
	 * This will never be null.
	 */
	String getErrorType();
}
