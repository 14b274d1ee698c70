/*
 * String value for ICSSecurityCodeType with no logic of its own; construction is forwarded to
 * BaseStringCSValue with a descriptor or the fixed key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityCodeType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecurityCodeType extends BaseStringCSValue implements ICSSecurityCodeType {

	protected static final String CONFIGURATION_KEY = "SecurityCodeType";

	public CSSecurityCodeType (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so code outside this package must use the descriptor constructor instead.
	 */
	CSSecurityCodeType () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
