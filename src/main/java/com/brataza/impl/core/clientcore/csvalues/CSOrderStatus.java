/*
 * Enumerated order status on BaseEnumerationCSValue, with no logic beyond its key and
 * constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderStatus extends BaseEnumerationCSValue implements ICSOrderStatus {
    /**
     * The key is "OrderExecutionStatus", not "OrderStatus", so anything that looks this value up
     * by key must use that text.
     */
    protected static final String CONFIGURATION_KEY = "OrderExecutionStatus";

    public CSOrderStatus(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSOrderStatus() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
