/*
 * Enumeration value for ICSSecurityClass that adds nothing to BaseEnumerationCSValue apart from a
 * fixed key and two constructors forwarding to it.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityClass;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecurityClass extends BaseEnumerationCSValue implements ICSSecurityClass {

	protected static final String CONFIGURATION_KEY = "SecurityClassKey";

	public CSSecurityClass(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only code in this package can construct the value from SecurityClassKey.
	 */
	CSSecurityClass () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
