/*
 * Binds a big-decimal value to the configuration key "SecurityAmount" and exposes it through its
 * service interface. All value handling stays in the base class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSSecurityAmountSellDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation of Security Amount Sell
 */
public class CSSecurityAmountSellDEPRO extends BaseBigDecCSValue implements ICSSecurityAmountSellDEPRO{

	protected static final String CONFIGURATION_KEY = "SecurityAmount"; //$NON-NLS-1$

	/**
	 * @param descriptor
	 */
	public CSSecurityAmountSellDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException{
		super(descriptor);
	}

	/**
	 * Package-private, so only code in this package can build an instance from the key constant
	 * instead of from a descriptor.
	 */
	CSSecurityAmountSellDEPRO() throws ValueNotSupportedException{
		super(CONFIGURATION_KEY);
	}

}
