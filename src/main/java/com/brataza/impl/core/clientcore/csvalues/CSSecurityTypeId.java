/*
 * Enumeration value for ICSSecurityTypeId with no logic of its own; either a descriptor or the
 * fixed key is handed to BaseEnumerationCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityTypeId;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecurityTypeId extends BaseEnumerationCSValue implements ICSSecurityTypeId {

	protected static final String CONFIGURATION_KEY = "SecurityTypeIdKey";

	public CSSecurityTypeId( BaseCSValueDescriptor oDescriptor ) throws ValueNotSupportedException {
		super( oDescriptor );
	}

	/**
	 * Package-private, so code outside this package cannot use the key-based route and must supply
	 * a descriptor.
	 */
	CSSecurityTypeId() throws ValueNotSupportedException {
		super( CONFIGURATION_KEY );
	}
}
