/*
 * Previous price held as a decimal through BaseBigDecCSValue, built from a descriptor or from its
 * key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSPrevPrice;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSPrevPrice extends BaseBigDecCSValue implements ICSPrevPrice {
    /**
     * The key "PREV_PRICE" is upper case with an underscore and must be matched exactly.
     */
    protected static final String CONFIGURATION_KEY = "PREV_PRICE";

    public CSPrevPrice(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSPrevPrice() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
