package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSBcCodeDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the BC code of a market message. German PRO variant.
 * The type of the value is a String.
 */
public class CSBcCodeDEPRO extends BaseStringCSValue implements ICSBcCodeDEPRO {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "BcCode";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSBcCodeDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSBcCodeDEPRO() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
