/*
 * Exposes a master order amount as a decimal client value backed by the BigDecimal base class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterAmountDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSMasterAmountDEPRO extends BaseBigDecCSValue implements
		ICSMasterAmountDEPRO
{
	/**
	 * The master security nominal amount class declares the same OrderAmount text as its key, so
	 * both no-argument constructors pass an identical key to the base class.
	 */
	protected static final String CONFIGURATION_KEY = "OrderAmount";

	public CSMasterAmountDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSMasterAmountDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
