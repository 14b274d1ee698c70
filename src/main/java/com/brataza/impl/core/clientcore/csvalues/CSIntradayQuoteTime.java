package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseTimeCSValue;
import com.brataza.service.clientcore.csvalues.ICSIntradayQuoteTime;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the time of an intraday quote.
 * The type of the value is a time of day.
 */
public class CSIntradayQuoteTime extends BaseTimeCSValue implements ICSIntradayQuoteTime {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "IntradayQuoteTime";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSIntradayQuoteTime(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSIntradayQuoteTime() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
