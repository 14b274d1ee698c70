package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseExpirationEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionStatus;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOrderExecutionStatus</code> contains all methods 
 * to get all information about the order execution status.
 * 
 *
 */
public class CSOrderExecutionStatus extends BaseExpirationEnumerationCSValue implements ICSOrderExecutionStatus {
	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "OrderExecutionStatus";

	/**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSOrderExecutionStatus(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Value handling belongs to BaseExpirationEnumerationCSValue. This constructor adds
		// nothing and lets ValueNotSupportedException pass to the caller.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSOrderExecutionStatus() throws ValueNotSupportedException {
		// Only code in this package can create the OrderExecutionStatus instance. The static key
		// is fixed at this call, even for subclasses.
		super(CONFIGURATION_KEY);
	}
}
