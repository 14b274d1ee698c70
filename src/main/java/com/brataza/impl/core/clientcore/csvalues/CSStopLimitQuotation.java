/*
 * Decimal value for ICSStopLimitQuotation with no logic of its own; construction goes to
 * BaseBigDecCSValue with a descriptor or the fixed key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSStopLimitQuotation;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSStopLimitQuotation extends BaseBigDecCSValue implements ICSStopLimitQuotation {

	protected static final String CONFIGURATION_KEY = "StopLimitQuotation";

	public CSStopLimitQuotation (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only code in this package can build the value keyed by
	 * StopLimitQuotation.
	 */
	CSStopLimitQuotation () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
