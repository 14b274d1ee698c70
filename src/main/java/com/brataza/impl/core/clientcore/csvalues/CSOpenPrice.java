package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSOpenPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOpenPrice</code> contains all methods to get all information about 
 * Open Price.
 * The type of the value is a BigDecimal.
 *
 *
 */
public class CSOpenPrice extends BaseBigDecCSValue implements ICSOpenPrice {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "OPEN_PRICE";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSOpenPrice(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// No local handling happens here. BaseBigDecCSValue gets the descriptor untouched, and its
		// ValueNotSupportedException propagates to the caller.
		super(serverResponseValue);
	}

	/**
     * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
     */
	CSOpenPrice() throws ValueNotSupportedException {
		// Only this package can build the keyed instance. OPEN_PRICE is fixed here, because a
		// subclass cannot override the static constant.
		super(CONFIGURATION_KEY);
	}
}
