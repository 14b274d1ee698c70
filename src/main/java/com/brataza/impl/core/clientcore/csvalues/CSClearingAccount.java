/*
 * Integer-typed value whose key, OrderClearingAccount, differs from the class name. The key
 * therefore cannot be inferred from the class and must be taken from the constant.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSClearingAccount extends BaseIntegerCSValue implements ICSClearingAccount {
    protected static final String CONFIGURATION_KEY = "OrderClearingAccount";

	public CSClearingAccount(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
    
    /**
     * Public, so unlike most siblings this no-argument form can be used from any package.
     */
    public CSClearingAccount() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
