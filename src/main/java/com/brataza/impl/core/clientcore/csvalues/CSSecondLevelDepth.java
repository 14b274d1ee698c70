/*
 * Integer value for ICSSecondLevelDepth with no logic of its own; either a descriptor or the fixed
 * key below is passed on to BaseIntegerCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecondLevelDepth;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecondLevelDepth extends BaseIntegerCSValue implements ICSSecondLevelDepth {

	protected static final String CONFIGURATION_KEY = "SecondLevelDepth";

	public CSSecondLevelDepth (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * The no-argument route is package-private, so outside callers must go through the descriptor
	 * constructor instead.
	 */
	CSSecondLevelDepth () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
