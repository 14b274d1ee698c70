/*
 * Pushed stock exchange value held as a string through BaseStringCSValue. It has no logic beyond
 * its key and constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSPushedStockExchange;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSPushedStockExchange extends BaseStringCSValue implements ICSPushedStockExchange {
    /**
     * The key is "ID_EXCHANGE", which does not follow the class name, so lookups by key must use
     * this exact string.
     */
    protected static final String CONFIGURATION_KEY = "ID_EXCHANGE";

    public CSPushedStockExchange(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSPushedStockExchange() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
