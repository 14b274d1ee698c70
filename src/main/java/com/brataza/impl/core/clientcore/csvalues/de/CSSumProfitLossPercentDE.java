package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossPercentDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the sum profit/loss percent DE
 * 
 */
public class CSSumProfitLossPercentDE extends BaseBigDecCSValue implements ICSSumProfitLossPercentDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "SumProfitLossPercentKey";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSSumProfitLossPercentDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // The percent value uses the same decimal base as the absolute sum. Nothing in this class
        // scales or converts it, and the descriptor is forwarded unchanged.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    CSSumProfitLossPercentDE() throws ValueNotSupportedException {
        // Package-private key-only constructor using "SumProfitLossPercentKey". Exceptions from
        // the base are not caught here.
        super(CONFIGURATION_KEY);
    }
}
