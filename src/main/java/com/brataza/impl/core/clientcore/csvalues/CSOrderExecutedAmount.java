package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOrderExecutedAmount</code> contains all methods 
 * to get all information about Executed Order Amount.
 * The type of the value is a BigDecimal.
 *
 *
 */
public class CSOrderExecutedAmount extends BaseBigDecCSValue implements ICSOrderExecutedAmount {
    /**
     * ----- contains the key to the data -----
     */
	protected static final String CONFIGURATION_KEY = "OrderExecutedAmount";

    /**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
    public CSOrderExecutedAmount(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
		// Nothing is validated in this class. The descriptor goes to BaseBigDecCSValue as is, and
		// its ValueNotSupportedException reaches the caller directly.
		super(serverResponseValue);
	}

	/**
     * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
     */
	CSOrderExecutedAmount() throws ValueNotSupportedException {
		// Package-private construction for OrderExecutedAmount. A static field is not overridden,
		// so the key stays fixed for subclasses calling this.
		super(CONFIGURATION_KEY);
	}
}
