/*
 * Decimal performance percentage on BaseBigDecCSValue, created from a descriptor or from its key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSPerformancePercentage;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSPerformancePercentage extends BaseBigDecCSValue implements ICSPerformancePercentage {
    /**
     * This key uses upper case with an underscore, unlike the mixed-case keys of most sibling
     * classes, and must be matched exactly as written.
     */
    protected static final String CONFIGURATION_KEY = "PERFORMANCE_PCT";

    public CSPerformancePercentage(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSPerformancePercentage() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
