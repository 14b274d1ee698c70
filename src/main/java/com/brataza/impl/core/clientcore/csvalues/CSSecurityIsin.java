/*
 * String value for ICSSecurityIsin that relies entirely on BaseStringCSValue, adding only a fixed
 * key and two forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityIsin;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecurityIsin extends BaseStringCSValue implements ICSSecurityIsin {

	/**
	 * The key carries an Order prefix the class name lacks, so search for the literal rather than
	 * the class name when tracing it.
	 */
	protected static final String CONFIGURATION_KEY = "OrderSecurityIsin";

	public CSSecurityIsin (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	CSSecurityIsin () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}

}
