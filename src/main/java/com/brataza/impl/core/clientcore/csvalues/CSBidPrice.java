/*
 * Bid-side counterpart of CSAskPrice: a BaseBigDecCSValue subtype whose only additions are the
 * BID_PRICE key and two forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSBidPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSBidPrice extends BaseBigDecCSValue implements ICSBidPrice {
    protected static final String CONFIGURATION_KEY = "BID_PRICE";

    public CSBidPrice(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Ties instances built without a descriptor to CONFIGURATION_KEY. It is visible only inside
	 * the package, unlike the public descriptor constructor.
	 */
	CSBidPrice() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
