/*
 * Time-typed value for the key TIME_BID, mirroring CSAskTime. Note that this key puts TIME first,
 * while the price and volume keys put BID first.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseTimeCSValue;
import com.brataza.service.clientcore.csvalues.ICSBidTime;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBidTime extends BaseTimeCSValue implements ICSBidTime {
    protected static final String CONFIGURATION_KEY = "TIME_BID";

    public CSBidTime(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
	/**
	 * Package-private here, whereas the matching constructor in CSAskTime is protected.
	 */
	CSBidTime() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
