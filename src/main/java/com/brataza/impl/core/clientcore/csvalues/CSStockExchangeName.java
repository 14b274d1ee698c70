/*
 * String value for ICSStockExchangeName built on BaseStringCSValue; it adds only a fixed key and
 * two constructors forwarding to the base.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSStockExchangeName extends BaseStringCSValue implements ICSStockExchangeName {

	/**
	 * The key carries an Order prefix missing from the class name, so search for the literal when
	 * tracing its use.
	 */
	protected static final String CONFIGURATION_KEY = "OrderStockExchangeName";

	public CSStockExchangeName (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	CSStockExchangeName() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
