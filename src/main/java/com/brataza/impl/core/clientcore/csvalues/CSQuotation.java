/*
 * Quotation held as a decimal through BaseBigDecCSValue under the key "QuotationKey", created from
 * a descriptor or from that key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSQuotation extends BaseBigDecCSValue implements ICSQuotation {
    protected static final String CONFIGURATION_KEY = "QuotationKey";

    public CSQuotation(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private, so only this package can build the value from the key alone.
     */
    CSQuotation() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
