package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeIssuerDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the stock exchange issuer DE
 * 
 */
public class CSStockExchangeIssuerDE extends BaseStringCSValue implements ICSStockExchangeIssuerDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "StockExchangeIssuer";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSStockExchangeIssuerDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // Passes the descriptor to the string base as is. This class adds nothing beyond the base
        // type and the interface it declares.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    CSStockExchangeIssuerDE() throws ValueNotSupportedException {
        // Package-private key-only constructor that always supplies "StockExchangeIssuer". Any
        // rejection by the base surfaces as ValueNotSupportedException.
        super(CONFIGURATION_KEY);
    }
}
