/*
 * String value for ICSSequenceId built on BaseStringCSValue; it adds only a fixed key and
 * constructors that forward to the base.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSequenceId;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSequenceId extends BaseStringCSValue implements ICSSequenceId {

	protected static final String CONFIGURATION_KEY = "SequenceId";

	public CSSequenceId(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * Package-private, so only code in this package can create an instance keyed by SequenceId.
	 */
	CSSequenceId () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
