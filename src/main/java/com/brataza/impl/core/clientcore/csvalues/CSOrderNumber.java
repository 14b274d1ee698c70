/*
 * String-valued order number on BaseStringCSValue; the class adds only its configuration key and
 * two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderNumber extends BaseStringCSValue implements ICSOrderNumber {
    protected static final String CONFIGURATION_KEY = "OrderNumber";

    public CSOrderNumber(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private, so only code in this package can create it from the key; callers elsewhere
     * must pass a descriptor.
     */
    CSOrderNumber() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
