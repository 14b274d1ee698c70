package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSNetAmount;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSNetAmount</code> contains all methods to get all
 * information about the net amount The type of the value is a BigDecimal.
 *
 *
 */
public class CSNetAmount extends BaseBigDecCSValue implements ICSNetAmount {
	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "AccountingAmountKey";

	/**
	 * Calls the <code>super</code> constructor with an
	 * <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the
	 *            <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSNetAmount(BaseCSValueDescriptor serverResponseValue)
			throws ValueNotSupportedException {
		// Passes the descriptor straight to BaseBigDecCSValue. Any ValueNotSupportedException
		// comes from there and is not handled here.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSNetAmount() throws ValueNotSupportedException {
		// The key used is AccountingAmountKey, not a name derived from the class. Changing that
		// string changes which key default-built instances carry.
		super(CONFIGURATION_KEY);
	}

}
