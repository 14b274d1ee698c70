package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSLastVolume;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSLastVolume</code> contains all methods to get all information about 
 * Last Volume.
 * The type of the value is a BigDecimal.
 *
 *
 */
public class CSLastVolume extends BaseBigDecCSValue implements ICSLastVolume {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "LAST_VOLUME";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSLastVolume(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// No validation or null check happens here. Any BigDecimal handling and any
		// ValueNotSupportedException come from BaseBigDecCSValue and pass straight through.
		super(serverResponseValue);
	}

	/**
     * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
     */
	CSLastVolume() throws ValueNotSupportedException {
		// Package-private creation path for the LAST_VOLUME key. The constant resolves to this
		// class's field, so a subclass calling this constructor cannot swap in its own key.
		super(CONFIGURATION_KEY);
	}
}
