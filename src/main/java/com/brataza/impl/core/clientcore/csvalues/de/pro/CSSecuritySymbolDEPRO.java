/*
 * Binds a string value to the configuration key "SecuritySymbol" and exposes it through its
 * service interface. All value handling is left to the base string class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecuritySymbolDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation of Security Symbol
 */
public class CSSecuritySymbolDEPRO extends BaseStringCSValue implements ICSSecuritySymbolDEPRO{

	protected static final String CONFIGURATION_KEY = "SecuritySymbol"; //$NON-NLS-1$

	/**
	 * @param descriptor
	 */
	public CSSecuritySymbolDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException{
		super(descriptor);
	}

	/**
	 * Package-private, so code outside this package must pass a descriptor through the public
	 * constructor instead.
	 */
	CSSecuritySymbolDEPRO() throws ValueNotSupportedException{
		super(CONFIGURATION_KEY);
	}

}
