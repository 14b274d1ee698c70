package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSMonthHighPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSMonthHighPrice</code> contains all methods to get all
 * information about Month High Price. The type of the value is a BigDecimal.
 *
 *
 */
public class CSMonthHighPrice extends BaseBigDecCSValue implements
		ICSMonthHighPrice {
	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "MONTH_HIGH_PRICE";

	/**
	 * Calls the <code>super</code> constructor with an
	 * <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the
	 *            <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSMonthHighPrice(BaseCSValueDescriptor serverResponseValue)
			throws ValueNotSupportedException {
		// Delegates unchanged to BaseBigDecCSValue. No null check happens here, and
		// ValueNotSupportedException reaches the caller as thrown by the base class.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSMonthHighPrice() throws ValueNotSupportedException {
		// Package-private, so keyed creation stays inside this package. It passes MONTH_HIGH_PRICE
		// regardless of which subclass chains to it.
		super(CONFIGURATION_KEY);
	}
}
