package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeNumIdDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the stock exchange number id DE
 * 
 */
public class CSStockExchangeNumIdDE extends BaseStringCSValue implements ICSStockExchangeNumIdDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "StockExchangeNumId";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSStockExchangeNumIdDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // The descriptor is forwarded unchanged to the string base. Unlike "StockExchangeNum",
        // this value is held as a string, not an integer.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    CSStockExchangeNumIdDE() throws ValueNotSupportedException {
        // Package-private key-only constructor using "StockExchangeNumId". The base's
        // ValueNotSupportedException is not caught here.
        super(CONFIGURATION_KEY);
    }

}
