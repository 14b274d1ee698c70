package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSMonthLowPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSMonthLowPrice</code> contains all methods to get all
 * information about Month Low Price. The type of the value is a BigDecimal.
 *
 *
 */
public class CSMonthLowPrice extends BaseBigDecCSValue implements
		ICSMonthLowPrice {
	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "MONTH_LOW_PRICE";

	/**
	 * Calls the <code>super</code> constructor with an
	 * <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the
	 *            <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSMonthLowPrice(BaseCSValueDescriptor serverResponseValue)
			throws ValueNotSupportedException {
		// No local checks are made. The descriptor goes to BaseBigDecCSValue as is, and its
		// ValueNotSupportedException is not caught.
		super(serverResponseValue);
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSMonthLowPrice() throws ValueNotSupportedException {
		// Only this package can build the keyed instance. The constant is this class's static
		// field, so MONTH_LOW_PRICE is fixed even for subclasses.
		super(CONFIGURATION_KEY);
	}
}
