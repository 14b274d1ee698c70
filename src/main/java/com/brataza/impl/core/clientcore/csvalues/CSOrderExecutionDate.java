package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionDate;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOrderExecutionDate</code> contains all methods to get all
 * information about Execution Date. The type of the value is a Date.
 *
 *
 */
public class CSOrderExecutionDate extends BaseDateCSValue implements
		ICSOrderExecutionDate {
	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "OrderExecutionDate";

	/**
	 * Calls the <code>super</code> constructor with an
	 * <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the
	 *            <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSOrderExecutionDate(BaseCSValueDescriptor serverResponseValue)
			throws ValueNotSupportedException {
		// Date handling lives in BaseDateCSValue. This constructor passes the descriptor on
		// unchanged and lets ValueNotSupportedException propagate.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSOrderExecutionDate() throws ValueNotSupportedException {
		// Only this package can build the keyed instance. It always passes OrderExecutionDate,
		// whichever subclass chains to it.
		super(CONFIGURATION_KEY);
	}
}
