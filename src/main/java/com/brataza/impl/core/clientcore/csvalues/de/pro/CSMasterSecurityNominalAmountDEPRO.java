/*
 * Represents a nominal security amount of a master order as a decimal client value and binds the
 * BigDecimal base class to its own interface.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMasterSecurityNominalAmountDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSMasterSecurityNominalAmountDEPRO extends BaseBigDecCSValue
		implements ICSMasterSecurityNominalAmountDEPRO
{
	/**
	 * This key is identical to the one in the master amount class. Either no-argument constructor
	 * therefore gives the base class the same key while implementing a different interface.
	 */
	protected static final String CONFIGURATION_KEY = "OrderAmount";

	public CSMasterSecurityNominalAmountDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSMasterSecurityNominalAmountDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
