/*
 * Exception for failures in the communication flow; each constructor hands its message, plus an
 * optional classification and original exception, unchanged to ClassifiedException.
 */
package com.brataza.service.com.backend.requests;

import com.brataza.util.ClassifiedException;

/**
 * Exception zur Behandlung von Problemen im Kommunikationsablauf.
 */
public class CommunicationException extends ClassifiedException {

	public CommunicationException(String s) {
		super(s);
	}

	public CommunicationException(Integer classification, String s) {
		super(classification, s);
	}

	/**
	 * Use this form when wrapping a lower-level exception, so it is passed on together with the
	 * message.
	 */
	public CommunicationException(Integer classification, String s, Exception originalException) {
		super(classification, s, originalException);
	}

}
