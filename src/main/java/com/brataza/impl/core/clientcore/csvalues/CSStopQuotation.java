/*
 * Decimal value for ICSStopQuotation that inherits all behavior from BaseBigDecCSValue, supplying
 * only a fixed key and forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSStopQuotation;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSStopQuotation extends BaseBigDecCSValue implements ICSStopQuotation {

	/**
	 * Separate from the StopLimitQuotation key of CSStopLimitQuotation, so the two decimals are
	 * stored under different entries.
	 */
	protected static final String CONFIGURATION_KEY = "StopQuotation";

	public CSStopQuotation (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	CSStopQuotation () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
