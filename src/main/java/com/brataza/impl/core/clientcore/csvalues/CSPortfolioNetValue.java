/*
 * Portfolio net value held as a string through BaseStringCSValue, not as a decimal. Callers
 * therefore receive text rather than a number.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSPortfolioNetValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSPortfolioNetValue extends BaseStringCSValue implements ICSPortfolioNetValue {
    protected static final String CONFIGURATION_KEY = "PortfolioNetValue";

    public CSPortfolioNetValue(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Unlike most sibling classes this key-only constructor is public, so any package can create
     * the value without a descriptor.
     */
    public CSPortfolioNetValue() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
