/*
 * Boolean value for ICSStockExchangeIsOpen that extends CSBooleanValue directly and, unlike its
 * neighbours, declares no key of its own.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeIsOpen;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSStockExchangeIsOpen extends CSBooleanValue implements ICSStockExchangeIsOpen {

	public CSStockExchangeIsOpen(BaseCSValueDescriptor oBaseCSValueDescriptor) throws ValueNotSupportedException {
		super(oBaseCSValueDescriptor);
	}

	/**
	 * Public and argument-free, so whatever key applies comes from CSBooleanValue's own
	 * no-argument constructor, not from this class.
	 */
	public CSStockExchangeIsOpen() throws ValueNotSupportedException {
		super();
	}
}
