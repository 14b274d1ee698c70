/*
 * Integer-typed value under BID_TYPE, built exactly like CSAskType: a key constant and two
 * forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSBidType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBidType extends BaseIntegerCSValue implements ICSBidType {
    protected static final String CONFIGURATION_KEY = "BID_TYPE";

	public CSBidType(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * With no modifier this constructor is package-private, so outside code can create the value
	 * only through a descriptor.
	 */
	CSBidType() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
