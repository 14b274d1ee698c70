/*
 * Account balance as a decimal client value; all of its behaviour comes from BaseBigDecCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSAccountBalance;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAccountBalance extends BaseBigDecCSValue implements ICSAccountBalance {
    protected static final String CONFIGURATION_KEY = "AccountBalanceKey";

    public CSAccountBalance(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Builds the value from the shared CONFIGURATION_KEY instead of a caller's descriptor; being
     * protected, it is open only to subclasses and this package.
     */
    protected CSAccountBalance() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
