package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSOTCCustomerOrderNoDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the customer order number of an OTC order. German variant.
 * The type of the value is a BigInteger.
 */
public class CSOTCCustomerOrderNoDE extends BaseIntegerCSValue implements ICSOTCCustomerOrderNoDE {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "OTCCustomerOrderNoKey";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSOTCCustomerOrderNoDE(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSOTCCustomerOrderNoDE() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
