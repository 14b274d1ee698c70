package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSGuiOrderSource;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the device the order was entered on.
 * The value is one of the enumeration listed under CONFIGURATION_KEY.
 */
public class CSGuiOrderSource extends BaseEnumerationCSValue implements ICSGuiOrderSource {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "GuiOrderSource";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSGuiOrderSource(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSGuiOrderSource() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
