/*
 * String value for ICSSecurityMnemonic with no behavior beyond BaseStringCSValue; it fixes a key
 * and forwards either a descriptor or that key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonic;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecurityMnemonic extends BaseStringCSValue implements ICSSecurityMnemonic {

	protected static final String CONFIGURATION_KEY = "SecurityMnemonic";

	public CSSecurityMnemonic (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only code in this package can create the value from the SecurityMnemonic
	 * key.
	 */
	CSSecurityMnemonic () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
