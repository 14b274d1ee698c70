/*
 * Wraps an order execution time as a time-typed client value on BaseTimeCSValue, created either
 * from a descriptor or from the fixed configuration key alone.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseTimeCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionTime;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderExecutionTime extends BaseTimeCSValue implements ICSOrderExecutionTime {
    protected static final String CONFIGURATION_KEY = "OrderExecutionTime";

    public CSOrderExecutionTime(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * This constructor is package-private, so only classes in this package can build the value
     * from the key without a descriptor.
     */
    CSOrderExecutionTime() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
