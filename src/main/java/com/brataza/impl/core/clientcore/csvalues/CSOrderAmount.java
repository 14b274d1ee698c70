package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOrderAmount</code> contains all methods to get all 
 * information about Order Amount.
 * The type of the value is a BigDecimal.
 *
 *
 */
public class CSOrderAmount extends BaseBigDecCSValue implements ICSOrderAmount {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "OrderAmount";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSOrderAmount(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Delegates without checks to BaseBigDecCSValue. Any ValueNotSupportedException it raises
		// reaches the caller unchanged.
		super(serverResponseValue);
	}

	/**
     * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
     */
	CSOrderAmount() throws ValueNotSupportedException {
		// Package-private keyed constructor. The OrderAmount constant is resolved to this class's
		// field, even when a subclass calls it.
		super(CONFIGURATION_KEY);
	}
}
