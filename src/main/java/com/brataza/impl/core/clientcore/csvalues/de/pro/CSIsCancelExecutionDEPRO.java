/*
 * Models whether an execution is a cancellation as an enumeration client value, so the enumeration
 * base class handles it rather than a plain flag type.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSIsCancelExecutionDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSIsCancelExecutionDEPRO extends BaseEnumerationCSValue
		implements ICSIsCancelExecutionDEPRO
{
	/**
	 * The package-private constructor passes this key to the enumeration base class.
	 */
	protected static final String CONFIGURATION_KEY = "IsCancelExecution";

	public CSIsCancelExecutionDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSIsCancelExecutionDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
