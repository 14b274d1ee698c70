package com.brataza.util;

/**
 * Reading, parsing or saving a configuration failed. Classified as SYSTEM_ERROR unless given.
 */
public class ConfigurationException extends ClassifiedException {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(SYSTEM_ERROR, message);
	}

	public ConfigurationException(Integer classification, String message, Exception cause) {
		super(classification, message, cause);
	}
}
