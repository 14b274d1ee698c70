/*
 * String value for ICSSubTitle that adds nothing to BaseStringCSValue apart from a fixed key and
 * two delegating constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSubTitle;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSubTitle extends BaseStringCSValue implements ICSSubTitle {

	protected static final String CONFIGURATION_KEY = "SubTitleKey";

	public CSSubTitle(BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super( oDescriptor );
	}

	/**
	 * Package-private, so code outside this package must create it from a descriptor instead.
	 */
	CSSubTitle() throws ValueNotSupportedException {
		super( CONFIGURATION_KEY );
	}
}
