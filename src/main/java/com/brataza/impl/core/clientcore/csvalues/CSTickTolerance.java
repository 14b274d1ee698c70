/*
 * Integer value for ICSTickTolerance with no logic of its own; a descriptor or the fixed key is
 * passed on to BaseIntegerCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSTickTolerance;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSTickTolerance extends BaseIntegerCSValue implements ICSTickTolerance {

	protected static final String CONFIGURATION_KEY = "TickToleranceKey";

	public CSTickTolerance(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only same-package code can construct the value from TickToleranceKey
	 * without a descriptor.
	 */
	CSTickTolerance() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
