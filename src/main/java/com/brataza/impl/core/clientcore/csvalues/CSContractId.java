/*
 * String-typed value under the key ContractId, held through BaseStringCSValue. Only the key and
 * two forwarding constructors are added.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSContractId;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSContractId extends BaseStringCSValue implements ICSContractId {
	protected static final String CONFIGURATION_KEY = "ContractId";

	public CSContractId(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

	/**
	 * Package-private, so outside the package an instance can be made only from a descriptor.
	 */
	CSContractId() throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
