package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSLastAddendum;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSLastAddendum</code> contains all methods to get all information 
 * about Last Addendum.
 * The type of the value is a string.
 *
 *
 */
public class CSLastAddendum extends BaseStringCSValue implements ICSLastAddendum {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "LAST_ADDENDUM";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSLastAddendum(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Nothing is checked or converted here. BaseStringCSValue gets the descriptor as is, and
		// any ValueNotSupportedException it raises reaches the caller unchanged.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSLastAddendum() throws ValueNotSupportedException {
		// Package-private, so only this package can build the keyed form. The static key is fixed
		// at this call, so a subclass using this constructor still gets LAST_ADDENDUM.
		super(CONFIGURATION_KEY);
	}
}
