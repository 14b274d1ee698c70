package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.ICSSumProfitLossDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the sum profit/loss DE
 * 
 */
public class CSSumProfitLossDE extends BaseBigDecCSValue implements ICSSumProfitLossDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "SumProfitLossKey";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSSumProfitLossDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // Decimal profit/loss amount. The descriptor goes to the base unchanged, and the base's
        // ValueNotSupportedException propagates uncaught.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    CSSumProfitLossDE() throws ValueNotSupportedException {
        // Package-private and always keyed by "SumProfitLossKey". This stays distinct from the
        // percent sibling's "SumProfitLossPercentKey", though both share the decimal base.
        super(CONFIGURATION_KEY);
    }
}
