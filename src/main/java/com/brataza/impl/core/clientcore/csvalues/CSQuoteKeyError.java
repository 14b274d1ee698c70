/*
 * Quote key error text held through BaseStringCSValue under the key "QuoteKeyError", built from a
 * descriptor or from that key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSQuoteKeyError extends BaseStringCSValue implements ICSQuoteKeyError {
    protected static final String CONFIGURATION_KEY = "QuoteKeyError";

    public CSQuoteKeyError(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private; any ValueNotSupportedException thrown by the base constructor is passed to
     * the caller.
     */
    CSQuoteKeyError() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
