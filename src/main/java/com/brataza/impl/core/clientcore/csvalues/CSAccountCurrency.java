/*
 * Account currency as a string client value; all of its behaviour comes from BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSAccountCurrency;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAccountCurrency extends BaseStringCSValue implements ICSAccountCurrency {
    protected static final String CONFIGURATION_KEY = "AccountCurrencyKey";

    public CSAccountCurrency(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Builds the value from the shared CONFIGURATION_KEY instead of a caller's descriptor; being
     * protected, it is open only to subclasses and this package.
     */
    protected CSAccountCurrency() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
