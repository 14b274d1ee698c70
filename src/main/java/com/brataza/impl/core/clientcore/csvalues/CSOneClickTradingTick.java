package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSOneClickTradingTick;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSOneClickTradingTick</code> contains all methods to get all
 * information about tradingticks for one click trading. The type of the value
 * is a BigDecimal.
 *
 *
 */
public class CSOneClickTradingTick extends BaseBigDecCSValue implements
		ICSOneClickTradingTick {
	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "OneClickTradingTickKey";

	/**
	 * Calls the <code>super</code> constructor with an
	 * <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the
	 *            <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSOneClickTradingTick(BaseCSValueDescriptor serverResponseValue)
			throws ValueNotSupportedException {
		// Pure delegation to BaseBigDecCSValue. Neither null nor malformed input is checked here,
		// and ValueNotSupportedException passes straight through.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSOneClickTradingTick() throws ValueNotSupportedException {
		// Package-private creation with OneClickTradingTickKey. The constant is this class's own,
		// so a subclass chaining here cannot change the key.
		super(CONFIGURATION_KEY);
	}
}
