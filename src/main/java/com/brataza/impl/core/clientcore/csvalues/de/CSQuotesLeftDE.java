package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSQuotesLeftDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the number of quotes still available. German variant.
 * The type of the value is a BigInteger.
 */
public class CSQuotesLeftDE extends BaseIntegerCSValue implements ICSQuotesLeftDE {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "QuotesLeftKey";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSQuotesLeftDE(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSQuotesLeftDE() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
