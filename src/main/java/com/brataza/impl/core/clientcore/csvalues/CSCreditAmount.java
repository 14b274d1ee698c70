/*
 * BaseBigDecCSValue subtype whose key is AccountingAmountKey, which does not match the class name.
 * The value is therefore keyed by that string, not by anything derived from the class.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSCreditAmount;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSCreditAmount extends BaseBigDecCSValue implements ICSCreditAmount {
    protected static final String CONFIGURATION_KEY = "AccountingAmountKey";

    public CSCreditAmount(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Package-private. A ValueNotSupportedException can only come from the base constructor.
	 */
	CSCreditAmount() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
