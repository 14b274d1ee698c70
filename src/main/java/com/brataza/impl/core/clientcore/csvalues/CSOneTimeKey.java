package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSOneTimeKey;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOneTimeKey</code> contains all methods to get all server 
 * information about a <i>One Time key</i>.
 * The type of the One Time key is a String.
 *
 *
 */
public class CSOneTimeKey extends BaseStringCSValue implements ICSOneTimeKey {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "OrderOneTimeKey";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSOneTimeKey(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Passes the descriptor unchanged to BaseStringCSValue. Nothing is checked here, and
		// ValueNotSupportedException from the base reaches the caller.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSOneTimeKey() throws ValueNotSupportedException {
		// Package-private. It always passes OrderOneTimeKey, not a name derived from the class,
		// and subclasses that chain here keep that key.
		super(CONFIGURATION_KEY);
	}
}
