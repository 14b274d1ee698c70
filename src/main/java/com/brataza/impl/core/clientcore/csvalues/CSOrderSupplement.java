/*
 * Enumerated order supplement on BaseEnumerationCSValue, created from a descriptor or from its
 * configuration key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderSupplement;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderSupplement extends BaseEnumerationCSValue implements ICSOrderSupplement {
    protected static final String CONFIGURATION_KEY = "OrderSupplement";

    public CSOrderSupplement(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Unlike most sibling classes this constructor is protected, so subclasses in other packages
     * can also build the value from the key alone.
     */
    protected CSOrderSupplement() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
