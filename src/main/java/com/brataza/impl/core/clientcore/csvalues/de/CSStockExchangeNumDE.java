package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeNumDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the stock exchange number DE
 * 
 */
public class CSStockExchangeNumDE extends BaseIntegerCSValue implements ICSStockExchangeNumDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "StockExchangeNum";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSStockExchangeNumDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // Integer-valued entry: the base class, not this constructor, decides how the descriptor's
        // value is held. Exceptions pass through uncaught.
        super(csValueDescriptor);
    }

    /**
     * Default constructor
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    CSStockExchangeNumDE() throws ValueNotSupportedException {
        // Package-private and always keyed by "StockExchangeNum". This differs from the
        // string-typed "StockExchangeNumId" only by its suffix, so keep the two apart.
        super(CONFIGURATION_KEY);
    }
}
