package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeOMSIdDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the stock exchange OMS id DE
 * 
 */
public class CSStockExchangeOMSIdDE extends BaseStringCSValue implements ICSStockExchangeOMSIdDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "StockExchangeOMSId";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSStockExchangeOMSIdDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // The descriptor is forwarded to the string base with no added checks. Failures surface as
        // the base's ValueNotSupportedException.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    public CSStockExchangeOMSIdDE() throws ValueNotSupportedException {
        // Public, so callers in any package can create this from the fixed "StockExchangeOMSId"
        // key without supplying a descriptor.
        super(CONFIGURATION_KEY);
    }
}
