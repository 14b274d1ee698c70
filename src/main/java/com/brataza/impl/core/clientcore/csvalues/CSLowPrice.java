package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSLowPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSLowPrice</code> contains all methods to get all information about 
 * Low Price.
 * The type of the value is a BigDecimal.
 *
 *
 */
public class CSLowPrice extends BaseBigDecCSValue implements ICSLowPrice {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "LOW_PRICE";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSLowPrice(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Nothing is added here. BaseBigDecCSValue receives the descriptor untouched and may throw
		// ValueNotSupportedException, which reaches the caller directly.
		super(serverResponseValue);
	}

	/**
     * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
     */
	CSLowPrice() throws ValueNotSupportedException {
		// Package-private keyed construction. The static LOW_PRICE constant is bound at this call,
		// so subclasses that chain here inherit that key.
		super(CONFIGURATION_KEY);
	}
}
