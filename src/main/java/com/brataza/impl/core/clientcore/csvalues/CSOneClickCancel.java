package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSOneClickCancel;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOneClickCancel</code> contains all methods 
 * to get all information about one click cancel.
 *
 *
 * @see ICSOneClickCancel
 */
public class CSOneClickCancel extends BaseEnumerationCSValue implements ICSOneClickCancel {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "OneClickCancel";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSOneClickCancel(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Handling of allowed values belongs to BaseEnumerationCSValue. This constructor adds no
		// checks and lets ValueNotSupportedException through.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSOneClickCancel() throws ValueNotSupportedException {
		// Package-private keyed constructor. OneClickCancel is bound statically, so a subclass
		// chaining here keeps this key.
		super(CONFIGURATION_KEY);
	}
}
