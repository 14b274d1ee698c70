package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSOneClickTradingLimit;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOneClickTradingLimit</code> contains all methods to get all
 * information about trading limit for one click trading. The type of the value
 * is a BigDecimal.
 *
 *
 */
public class CSOneClickTradingLimit extends BaseBigDecCSValue implements
		ICSOneClickTradingLimit {

	/*
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "OneClickTradingLimitKey";

	/**
	 * Calls the <code>super</code> constructor with an
	 * <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the
	 *            <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSOneClickTradingLimit(BaseCSValueDescriptor serverResponseValue)
			throws ValueNotSupportedException {
		// No validation happens in this class. BaseBigDecCSValue receives the descriptor as is,
		// and its ValueNotSupportedException reaches the caller unchanged.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSOneClickTradingLimit() throws ValueNotSupportedException {
		// Only code in this package can create the OneClickTradingLimitKey instance. Since static
		// fields are not overridden, subclasses calling this keep that key.
		super(CONFIGURATION_KEY);
	}
}
