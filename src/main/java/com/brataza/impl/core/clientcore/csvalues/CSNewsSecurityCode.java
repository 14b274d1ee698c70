package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSNewsSecurityCode;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * String value with the NewsSecurityCodeKey key. Apart from the two constructors, all behaviour
 * comes from BaseStringCSValue.
 */
public class CSNewsSecurityCode extends BaseStringCSValue implements ICSNewsSecurityCode {

	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "NewsSecurityCodeKey";

	/**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSNewsSecurityCode(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// No checks happen here. ValueNotSupportedException from the base constructor reaches the
		// caller unchanged.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSNewsSecurityCode() throws ValueNotSupportedException {
		// Package-private, and it always passes this class's static key, even when a subclass
		// calls it.
		super(CONFIGURATION_KEY);
	}
}
