package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSOriginDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the origin of a depot position entry. German variant.
 * The type of the value is a String.
 */
public class CSOriginDE extends BaseStringCSValue implements ICSOriginDE {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "OriginKey";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSOriginDE(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSOriginDE() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
