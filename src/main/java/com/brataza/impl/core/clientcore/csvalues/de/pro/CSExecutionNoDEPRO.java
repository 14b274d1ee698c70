/*
 * Stores the execution number through the string base class rather than the integer base class
 * used for the execution count, so the value is held as text.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionNoDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSExecutionNoDEPRO extends BaseStringCSValue implements
		ICSExecutionNoDEPRO
{
	/**
	 * This key goes to the string base class when an instance is built without a descriptor.
	 */
	protected static final String CONFIGURATION_KEY = "ExecutionNo";

	public CSExecutionNoDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSExecutionNoDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
