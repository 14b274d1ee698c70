/*
 * Bid-side counterpart of CSAskVolume: a BaseBigDecCSValue subtype that adds only the BID_VOLUME
 * key and two constructors forwarding to the base.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSBidVolume;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBidVolume extends BaseBigDecCSValue implements ICSBidVolume {
    protected static final String CONFIGURATION_KEY = "BID_VOLUME";

    public CSBidVolume(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Package-private constructor that binds the instance to CONFIGURATION_KEY rather than to a
	 * descriptor.
	 */
	CSBidVolume() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
