/*
 * Wraps a message text as a string client value, created from a descriptor or, within this
 * package, from the fixed key declared below.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSMessageTextDEPRO extends BaseStringCSValue implements
      ICSMessageTextDEPRO
{
	/**
	 * The dummy bid string class declares the same MessageText key, so both default-key
	 * constructors hand the base class the same text.
	 */
	protected static final String CONFIGURATION_KEY = "MessageText";
   //==================================================================================================================
   // CONSTRUCTOR
   //==================================================================================================================

	public CSMessageTextDEPRO(BaseCSValueDescriptor pDescriptor)
			throws ValueNotSupportedException
	{
		// In this form the descriptor, not the key above, is what reaches the base class.
		super(pDescriptor);
	}

	CSMessageTextDEPRO() throws ValueNotSupportedException
	{
		super(CONFIGURATION_KEY);
	}

	public void update(String msgText)
	{
		System.out.println("blubb");
	}
}
