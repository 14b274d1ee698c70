/*
 * Integer value for ICSReceivePeriod that adds nothing to BaseIntegerCSValue beyond a fixed key
 * and two constructors that forward to the base.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSReceivePeriod;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSReceivePeriod extends BaseIntegerCSValue implements ICSReceivePeriod {

	protected static final String CONFIGURATION_KEY = "ReceivePeriodKey";

	public CSReceivePeriod(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only code in this package can build the value from CONFIGURATION_KEY
	 * instead of from a descriptor.
	 */
	CSReceivePeriod () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
