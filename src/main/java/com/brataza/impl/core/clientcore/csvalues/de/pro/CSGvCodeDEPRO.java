/*
 * Wraps one string-typed client value named by the GvCode key. Everything past construction is
 * inherited from the string base class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSGvCodeDEPRO extends BaseStringCSValue implements ICSGvCodeDEPRO
{
	/**
	 * This key is reached only through the package-private constructor.
	 */
	protected static final String CONFIGURATION_KEY = "GvCode";

	public CSGvCodeDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSGvCodeDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
