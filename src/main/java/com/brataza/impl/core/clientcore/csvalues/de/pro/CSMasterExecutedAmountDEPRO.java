/*
 * Holds the executed amount of a master order as a decimal client value. Only its key and
 * interface set it apart from the other amount classes.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterExecutedAmountDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSMasterExecutedAmountDEPRO extends BaseBigDecCSValue implements
		ICSMasterExecutedAmountDEPRO
{
	/**
	 * This key extends the OrderAmount key of the master amount class with the word Executed.
	 */
	protected static final String CONFIGURATION_KEY = "OrderExecutedAmount";

	public CSMasterExecutedAmountDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	/**
	 * This is the package-private constructor bound to the default key.
	 */
	CSMasterExecutedAmountDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
