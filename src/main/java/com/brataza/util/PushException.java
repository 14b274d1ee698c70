package com.brataza.util;

/**
 * A failure of the push (market data) connection or of a push request. Classified as
 * SYSTEM_ERROR.
 */
public class PushException extends ClassifiedException {

	private static final long serialVersionUID = 1L;

	/** The push request that failed, if known. */
	protected Object request;

	public PushException() {
		super(SYSTEM_ERROR, null);
	}

	public PushException(String message) {
		super(SYSTEM_ERROR, message);
	}

	/**
	 * The message is the message of the cause.
	 */
	public PushException(Exception cause) {
		super(SYSTEM_ERROR, cause != null ? cause.getMessage() : null, cause);
	}

	public PushException(String message, Exception cause) {
		super(SYSTEM_ERROR, message, cause);
	}

	/**
	 * @return the push request that failed, or null
	 */
	public Object getRequest() {
		return request;
	}
}
