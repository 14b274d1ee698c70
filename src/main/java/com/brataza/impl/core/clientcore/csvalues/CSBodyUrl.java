/*
 * String-typed value stored under BodyUrlKey. The class itself never inspects the string it holds;
 * both constructors forward to BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSBodyUrl;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBodyUrl extends BaseStringCSValue implements ICSBodyUrl {
    protected static final String CONFIGURATION_KEY = "BodyUrlKey";

	public CSBodyUrl(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
	
	/**
	 * Package-private. This key ends in Key, unlike the upper-case price keys, so any lookup must
	 * use this exact string.
	 */
	CSBodyUrl() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
