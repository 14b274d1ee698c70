/*
 * Holds the order limit step as a decimal value on BaseBigDecCSValue, created from a descriptor or
 * from the key constant alone.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSOrderLimitStep;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderLimitStep extends BaseBigDecCSValue implements ICSOrderLimitStep {
    /**
     * The stored key is "OrderLimit" rather than the class name, so code matching on the key must
     * use that exact text.
     */
    protected static final String CONFIGURATION_KEY = "OrderLimit";

    public CSOrderLimitStep(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSOrderLimitStep() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
