/*
 * Integer-typed value for the key ASK_TYPE. It adds nothing beyond its key and two constructors
 * that forward to BaseIntegerCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSAskType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAskType extends BaseIntegerCSValue implements ICSAskType {
    protected static final String CONFIGURATION_KEY = "ASK_TYPE";

	/**
	 * Any ValueNotSupportedException raised here comes from the base constructor, because the body
	 * does nothing else.
	 */
	public CSAskType(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
	CSAskType() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
