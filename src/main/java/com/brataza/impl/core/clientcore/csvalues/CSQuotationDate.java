/*
 * Quotation date held through BaseDateTimeCSValue rather than BaseDateCSValue, so it shares that
 * date-time handling instead of the date-only base.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateTimeCSValue;
import com.brataza.service.clientcore.csvalues.ICSQuotationDate;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSQuotationDate extends BaseDateTimeCSValue implements ICSQuotationDate {
    protected static final String CONFIGURATION_KEY = "QuotationDateKey";

    public CSQuotationDate(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private key-only constructor; callers in other packages must supply a descriptor.
     */
    CSQuotationDate() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
