/*
 * Represents the executed security amount of a master order as a BigDecimal-backed client value,
 * created from a descriptor or from the fixed key.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterSecurityAmountExecutedDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSMasterSecurityAmountExecutedDEPRO extends BaseBigDecCSValue
		implements ICSMasterSecurityAmountExecutedDEPRO
{
	/**
	 * The key drops the Master prefix from the class name, and only the package-private
	 * constructor passes it on.
	 */
	protected static final String CONFIGURATION_KEY = "SecurityAmountExecuted";

	public CSMasterSecurityAmountExecutedDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSMasterSecurityAmountExecutedDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
