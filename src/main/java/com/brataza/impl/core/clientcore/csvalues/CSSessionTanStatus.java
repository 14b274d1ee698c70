/*
 * String value for ICSSessionTanStatus with no behavior of its own; a descriptor or the fixed key
 * is passed straight to BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSessionTanStatus;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSessionTanStatus extends BaseStringCSValue implements ICSSessionTanStatus {

	protected static final String CONFIGURATION_KEY = "SessionTanStatus";

	public CSSessionTanStatus(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so outside callers must go through the descriptor constructor rather than
	 * this key-based one.
	 */
	CSSessionTanStatus () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
