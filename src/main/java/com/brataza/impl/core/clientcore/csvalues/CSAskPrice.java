/*
 * Declares the ASK_PRICE value as a BaseBigDecCSValue subtype. It adds no behaviour of its own,
 * only its key and two forwarding constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSAskPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAskPrice extends BaseBigDecCSValue implements ICSAskPrice {
    protected static final String CONFIGURATION_KEY = "ASK_PRICE";

    /**
     * The descriptor goes to the base class unchanged.
     */
    public CSAskPrice(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * This path passes CONFIGURATION_KEY instead, so instances created here are always tied to
	 * ASK_PRICE.
	 */
	CSAskPrice() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
