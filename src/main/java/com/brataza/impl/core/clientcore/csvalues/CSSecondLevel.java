/*
 * String value for ICSSecondLevel, built on BaseStringCSValue; the class only adds a fixed key and
 * constructors that forward to the base.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecondLevel;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecondLevel extends BaseStringCSValue implements ICSSecondLevel {

	protected static final String CONFIGURATION_KEY = "SecondLevel";

	public CSSecondLevel(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only same-package code can create the instance keyed by the literal
	 * SecondLevel.
	 */
	CSSecondLevel () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
