/*
 * Order push time held through BaseDateTimeCSValue, not the BaseTimeCSValue that
 * CSOrderExecutionTime uses, under the key "OrderPushTimeKey".
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateTimeCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderPushTime;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderPushTime extends BaseDateTimeCSValue implements ICSOrderPushTime {
    protected static final String CONFIGURATION_KEY = "OrderPushTimeKey";

    /**
     * Public constructor for callers that already have a descriptor; the same descriptor reference
     * is handed to the base class.
     */
    public CSOrderPushTime(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSOrderPushTime() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
