/*
 * Exposes an execution count as an integer-typed client value and leaves everything beyond
 * construction to the integer base class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSExecutionCountDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSExecutionCountDEPRO extends BaseIntegerCSValue implements
		ICSExecutionCountDEPRO
{
	/**
	 * This fixed key is used only by the package-private constructor below.
	 */
	protected static final String CONFIGURATION_KEY = "ExecutionCount";

	public CSExecutionCountDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	/**
	 * Both constructors declare ValueNotSupportedException, so callers must handle it even for the
	 * keyed form.
	 */
	CSExecutionCountDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
