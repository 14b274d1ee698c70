/*
 * Enumeration value for ICSSimpleIntOrderStatus, relying fully on BaseEnumerationCSValue; the
 * class only fixes a key and forwards either a descriptor or that key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSSimpleIntOrderStatus;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSimpleIntOrderStatus extends BaseEnumerationCSValue implements ICSSimpleIntOrderStatus {

	protected static final String CONFIGURATION_KEY = "SimpleIntOrderStatus";

	public CSSimpleIntOrderStatus(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only code in this package can construct the value from
	 * SimpleIntOrderStatus without a descriptor.
	 */
	CSSimpleIntOrderStatus () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
