/*
 * Carries a following transaction number as a string client value, built either from a descriptor
 * or from the fixed key below.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSFollowingTransactionNoDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSFollowingTransactionNoDEPRO extends BaseStringCSValue
		implements ICSFollowingTransactionNoDEPRO
{
	/**
	 * The key omits the word Following. Renaming it changes the string that the no-argument
	 * constructor passes to the base class.
	 */
	protected static final String CONFIGURATION_KEY = "TransactionNo";

	public CSFollowingTransactionNoDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		super(pDescriptor);
	}

	CSFollowingTransactionNoDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

}
