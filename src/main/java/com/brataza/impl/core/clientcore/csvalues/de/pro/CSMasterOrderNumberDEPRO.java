/*
 * Stores a master order number as a string client value, so it is held as text rather than as a
 * numeric amount.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterOrderNumberDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSMasterOrderNumberDEPRO extends BaseStringCSValue implements
		ICSMasterOrderNumberDEPRO
{
	/**
	 * The no-argument constructor passes this key to the string base class. The key matches the
	 * class name without its prefix and suffix.
	 */
	protected static final String CONFIGURATION_KEY = "MasterOrderNumber";

	public CSMasterOrderNumberDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSMasterOrderNumberDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
