/*
 * Decimal value for ICSTSLimit built on BaseBigDecCSValue; the class only adds a fixed key and
 * forwards construction.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSTSLimit;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSTSLimit extends BaseBigDecCSValue implements ICSTSLimit {

	/**
	 * The key is OrderLimit, which does not follow the class name, so trace it by the literal.
	 */
	protected static final String CONFIGURATION_KEY = "OrderLimit";

	public CSTSLimit(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super( oDescriptor );
	}

	CSTSLimit () throws ValueNotSupportedException {
		super( CONFIGURATION_KEY );
	}
}
