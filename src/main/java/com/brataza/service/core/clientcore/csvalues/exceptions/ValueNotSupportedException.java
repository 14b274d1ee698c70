package com.brataza.service.core.clientcore.csvalues.exceptions;

/**
 * This class identifies the value not be supported. Basically this could mean that the value
 * this class is thrown for is not supported by Java.
 * <p/>
 * This class derives from {@link CSValueException} and is therefore a checked exception.
 * <p/>
 */

public class ValueNotSupportedException extends CSValueException {

	/**
	 * Fixed version for Java serialization; keep it unless the serialized form changes
	 * incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructor for {@link ValueNotSupportedException}.
	 *
	 * @param txt the exception message
	 * @param t the {@link Throwable} that caused the exception
	 */
	public ValueNotSupportedException(String txt, Throwable t) {
		// Passes the cause up so callers can inspect the original failure.
		super(txt, t);
	}

	/**
	 * Constructor for {@link ValueNotSupportedException}.
	 *
	 * @param txt the exception message
	 */
	public ValueNotSupportedException(String txt) {
		super(txt);
	}

}
