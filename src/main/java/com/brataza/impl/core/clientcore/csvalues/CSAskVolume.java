/*
 * Declares the ASK_VOLUME value as a BaseBigDecCSValue subtype. It has the same shape as the price
 * classes: a key constant plus two forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSAskVolume;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAskVolume extends BaseBigDecCSValue implements ICSAskVolume {
    protected static final String CONFIGURATION_KEY = "ASK_VOLUME";

    public CSAskVolume(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Package-private, so only classes in this package can create an instance keyed by
	 * CONFIGURATION_KEY without a descriptor.
	 */
	CSAskVolume() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
