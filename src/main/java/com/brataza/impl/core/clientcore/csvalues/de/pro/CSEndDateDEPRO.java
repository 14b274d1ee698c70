/*
 * Represents an end-date client value on top of the date base class. It is built from a descriptor
 * or, inside this package, from its fixed key.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSEndDateDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSEndDateDEPRO extends BaseDateCSValue implements
		ICSEndDateDEPRO
{
	/**
	 * The key text differs from the class name, and the no-argument constructor passes exactly
	 * this string to the base class.
	 */
	protected static final String CONFIGURATION_KEY = "PalDate";

	public CSEndDateDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSEndDateDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}
}
