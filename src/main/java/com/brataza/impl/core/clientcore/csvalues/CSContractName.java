/*
 * String-typed value under the key ContractName, with the same structure as CSContractId: a key
 * constant and two constructors that delegate to BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSContractName;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSContractName extends BaseStringCSValue implements ICSContractName {
	protected static final String CONFIGURATION_KEY = "ContractName";

	public CSContractName(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Package-private constructor that binds the value to CONFIGURATION_KEY instead of a
     * descriptor.
     */
    CSContractName() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
