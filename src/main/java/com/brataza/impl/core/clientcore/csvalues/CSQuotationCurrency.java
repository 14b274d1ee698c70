/*
 * Quotation currency held as a string through BaseStringCSValue, with no logic beyond its
 * configuration key "QuotationCurrencyKey" and two constructors.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSQuotationCurrency extends BaseStringCSValue implements ICSQuotationCurrency {
    protected static final String CONFIGURATION_KEY = "QuotationCurrencyKey";

    public CSQuotationCurrency(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Any ValueNotSupportedException raised by the base constructor propagates unchanged.
     */
    CSQuotationCurrency() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
