package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTypeForNotEtrDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the limit type of an order that is not traded electronically. German variant.
 * The type of the value is an enumeration code.
 */
public class CSOrderLimitTypeForNotEtrDE extends BaseEnumerationCSValue implements ICSOrderLimitTypeForNotEtrDE {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "OrderLimitTypeForNotEtr";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSOrderLimitTypeForNotEtrDE(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSOrderLimitTypeForNotEtrDE() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
