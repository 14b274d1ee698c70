package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseExecutionQuoteCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOrderExecutionQuote</code> contains all methods to get all information about 
 * Execution Quote.
 *
 *
 */
public class CSOrderExecutionQuote extends BaseExecutionQuoteCSValue implements ICSOrderExecutionQuote {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "OrderExecutionQuote";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSOrderExecutionQuote(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// The descriptor goes unchanged to BaseExecutionQuoteCSValue. No checks are made here, and
		// its ValueNotSupportedException reaches the caller.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSOrderExecutionQuote() throws ValueNotSupportedException {
		// Package-private keyed constructor. OrderExecutionQuote comes from this class's static
		// field, so subclasses that chain here keep that key.
		super(CONFIGURATION_KEY);
	}
}
