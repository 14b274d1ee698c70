package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSPriceCheckActivityDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the flag whether the price check is active. German PRO variant.
 * The type of the value is an enumeration of the boolean codes.
 */
public class CSPriceCheckActivityDEPRO extends BaseEnumerationCSValue implements ICSPriceCheckActivityDEPRO {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "PriceCheckActivity";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSPriceCheckActivityDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSPriceCheckActivityDEPRO() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
