/*
 * Enumeration value for ICSShortSellPossible that adds nothing to BaseEnumerationCSValue beyond a
 * fixed key and two constructors delegating to it.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSShortSellPossible extends BaseEnumerationCSValue implements ICSShortSellPossible {

	/**
	 * Distinct from the SellPossibleKey used by CSSellPossible, so the two enumeration values stay
	 * separate entries.
	 */
	protected static final String CONFIGURATION_KEY = "ShortSellPossibleKey";

	public CSShortSellPossible(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	CSShortSellPossible () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
