package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSLastPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSLastPrice</code> contains all methods to get all information about 
 * Last Price.
 * The type of the value is a BigDecimal.
 *
 *
 */
public class CSLastPrice extends BaseBigDecCSValue implements ICSLastPrice {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "LAST_PRICE";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSLastPrice(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// This class adds no checks of its own. BaseBigDecCSValue receives the descriptor
		// untouched, and its ValueNotSupportedException propagates to the caller.
		super(serverResponseValue);
	}

	/**
     * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
     */
	CSLastPrice() throws ValueNotSupportedException {
		// Only code in this package can call this. A static field is not overridden, so a subclass
		// calling it still gets LAST_PRICE.
		super(CONFIGURATION_KEY);
	}
}
