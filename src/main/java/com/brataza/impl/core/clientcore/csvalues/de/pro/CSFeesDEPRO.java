/*
 * Models a fees amount as a decimal client value. The class only binds the BigDecimal base class
 * to its interface and a key.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFeesDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSFeesDEPRO extends BaseBigDecCSValue implements ICSFeesDEPRO
{
	/**
	 * The package-private constructor uses this key. The descriptor constructor does not pass it
	 * on.
	 */
	protected static final String CONFIGURATION_KEY = "Fees";

	public CSFeesDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSFeesDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
