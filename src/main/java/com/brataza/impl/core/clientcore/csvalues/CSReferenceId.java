/*
 * String value for ICSReferenceId with no logic of its own; it keeps a fixed key and hands either
 * a descriptor or that key to BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSReferenceId;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSReferenceId extends BaseStringCSValue implements ICSReferenceId {

	protected static final String CONFIGURATION_KEY = "ReferenceId";

	public CSReferenceId (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	/**
	 * This key-based constructor is public, unlike in most classes here, so callers outside the
	 * package can create an instance directly.
	 */
	public CSReferenceId () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
