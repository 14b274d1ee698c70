package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSLowThreshold;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSLowThreshold</code> contains all methods to get all information about 
 * the low threshold.
 * The type of the value is a BigDecimal.
 *
 *
 */
public class CSLowThreshold extends BaseBigDecCSValue implements ICSLowThreshold {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "LOW_THRESHOLD";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSLowThreshold(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// No conversion happens here. The descriptor goes unchanged to BaseBigDecCSValue, and a
		// ValueNotSupportedException from it passes through to the caller.
		super(serverResponseValue);
	}

	/**
     * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
     */
	CSLowThreshold() throws ValueNotSupportedException {
		// Only classes in this package can use this. It always passes LOW_THRESHOLD, because
		// static fields are not overridden by subclasses.
		super(CONFIGURATION_KEY);
	}
}
