package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeIdDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the order stock exchange id DE
 * 
 */
public class CSStockExchangeIdDE extends BaseStringCSValue implements ICSStockExchangeIdDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "OrderStockExchangeId";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSStockExchangeIdDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // The descriptor is forwarded straight to the string base with no added checks. A failing
        // descriptor surfaces as the base's ValueNotSupportedException.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    protected CSStockExchangeIdDE() throws ValueNotSupportedException {
        // Protected, so reachable only from subclasses and this package. The key text
        // "OrderStockExchangeId" does not match the class name, so search by key, not by class.
        super(CONFIGURATION_KEY);
    }
}
