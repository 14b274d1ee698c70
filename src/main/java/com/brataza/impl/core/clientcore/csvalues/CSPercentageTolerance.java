/*
 * Decimal percentage tolerance value on BaseBigDecCSValue, keyed by "PercentageToleranceKey". It
 * is created from a descriptor or, within the package, from that key alone.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSPercentageTolerance;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSPercentageTolerance extends BaseBigDecCSValue implements ICSPercentageTolerance {
    protected static final String CONFIGURATION_KEY = "PercentageToleranceKey";

    public CSPercentageTolerance(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private, so code outside this package cannot build the value without a descriptor.
     */
    CSPercentageTolerance() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
