/*
 * Enumeration value for ICSSellPossible that inherits all behavior from BaseEnumerationCSValue and
 * only contributes a fixed key plus two forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSellPossible extends BaseEnumerationCSValue implements ICSSellPossible {

	protected static final String CONFIGURATION_KEY = "SellPossibleKey";

	public CSSellPossible(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only same-package code can construct the value from SellPossibleKey.
	 */
	CSSellPossible () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
