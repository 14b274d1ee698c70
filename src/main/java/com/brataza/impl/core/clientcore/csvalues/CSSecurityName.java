/*
 * String value for ICSSecurityName that adds nothing to BaseStringCSValue except a fixed key and
 * constructors forwarding to it.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecurityName extends BaseStringCSValue implements ICSSecurityName  {

	/**
	 * The key is OrderSecurityName, with a prefix absent from the class name, so look up the
	 * literal when tracing where it is used.
	 */
	protected static final String CONFIGURATION_KEY = "OrderSecurityName";

	public CSSecurityName (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	CSSecurityName () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
