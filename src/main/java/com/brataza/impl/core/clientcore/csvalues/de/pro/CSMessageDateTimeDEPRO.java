/*
 * Holds a message timestamp as a combined date-time client value and leaves its representation to
 * the date-time base class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateTimeCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageDateTimeDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSMessageDateTimeDEPRO extends BaseDateTimeCSValue implements
		ICSMessageDateTimeDEPRO
{
	/**
	 * The package-private constructor passes this key on. The descriptor constructor does not use
	 * it.
	 */
	protected static final String CONFIGURATION_KEY = "MessageDateTime";

	public CSMessageDateTimeDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSMessageDateTimeDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
