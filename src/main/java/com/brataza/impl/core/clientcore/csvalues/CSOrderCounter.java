package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderCounter;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOrderCounter</code> contains all methods to get all information
 * about the counter value of orders. The type of the value is a Integer.
 *
 *
 */
public class CSOrderCounter extends BaseIntegerCSValue implements ICSOrderCounter {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "OrderCounter";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSOrderCounter(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Integer handling is done by BaseIntegerCSValue. This constructor passes the descriptor
		// through and does not catch ValueNotSupportedException.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSOrderCounter() throws ValueNotSupportedException {
		// Only classes in this package can use this. OrderCounter is bound statically, so
		// subclasses that chain here carry the same key.
		super(CONFIGURATION_KEY);
	}
}
