/*
 * Adds an expiry flag to an enumeration element, set once at construction and read through
 * expires().
 */
package com.brataza.impl.core.clientcore.csvalues.base;

import com.brataza.service.core.clientcore.csvalues.IExpirationEnumerationElement;

public class ExpirationEnumerationElement extends EnumerationElement implements IExpirationEnumerationElement {

	protected boolean expires = false;

	public ExpirationEnumerationElement(Object value, String localized, String shortLocalized, int index, boolean visible, boolean expires) {
		super(value, localized, shortLocalized, index, visible);
		this.expires = expires;
	}

	/* (non-Javadoc)
	 * @see com.brataza.service.core.clientcore.csvalues.IExpirationEnumerationElement#expires()
	 */
	public boolean expires() {
		return this.expires;
	}

	@Override
	public ExpirationEnumerationElement clone() {
		// Builds a new element with all six fields, so cloning in EnumerationValues.setValues
		// keeps both the subtype and the flag.
		return new ExpirationEnumerationElement(value, localized, shortLocalized, index, visible, expires);
	}
}
