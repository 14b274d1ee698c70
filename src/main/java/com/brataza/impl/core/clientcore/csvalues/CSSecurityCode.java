/*
 * String value for ICSSecurityCode built on BaseStringCSValue; it supplies a fixed key and
 * forwards construction, adding no further behavior.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecurityCode extends BaseStringCSValue implements ICSSecurityCode {

	protected static final String CONFIGURATION_KEY = "SecurityCode";

	public CSSecurityCode (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only same-package code can build this value from the SecurityCode key.
	 */
	CSSecurityCode () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}

}
