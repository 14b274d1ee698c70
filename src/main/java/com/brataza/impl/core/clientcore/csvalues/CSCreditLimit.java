/*
 * BaseBigDecCSValue subtype keyed by CreditLimitKey. It contributes only that key and two
 * constructors forwarding to the base class.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSCreditLimit;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSCreditLimit extends BaseBigDecCSValue implements ICSCreditLimit {
    protected static final String CONFIGURATION_KEY = "CreditLimitKey";

	public CSCreditLimit(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }
    
    /**
     * Package-private, so code elsewhere must use the public descriptor constructor.
     */
    CSCreditLimit() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
