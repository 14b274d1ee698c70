/*
 * String value for ICSSecurityMnemonicUS built on BaseStringCSValue; the class only adds its own
 * fixed key and two constructors that delegate.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSSecurityMnemonicUS;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSSecurityMnemonicUS extends BaseStringCSValue implements ICSSecurityMnemonicUS {

	/**
	 * Kept apart from the SecurityMnemonic key of CSSecurityMnemonic, so the two classes address
	 * separate entries.
	 */
	protected static final String CONFIGURATION_KEY = "SecurityMnemonicUS";

	public CSSecurityMnemonicUS (BaseCSValueDescriptor oDescriptor) throws ValueNotSupportedException {
		super(oDescriptor);
	}

	CSSecurityMnemonicUS () throws ValueNotSupportedException {
		super(CONFIGURATION_KEY);
	}
}
