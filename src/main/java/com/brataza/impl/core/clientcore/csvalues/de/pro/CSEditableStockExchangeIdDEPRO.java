/*
 * Reuses the German stock exchange id value as it is and only adds the editable interface. All
 * behaviour comes from CSStockExchangeIdDE, and both constructors just forward to it.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.de.CSStockExchangeIdDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSEditableStockExchangeIdDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSEditableStockExchangeIdDEPRO
extends CSStockExchangeIdDE
implements ICSEditableStockExchangeIdDEPRO {

	public CSEditableStockExchangeIdDEPRO(
			BaseCSValueDescriptor pDescriptor) throws ValueNotSupportedException {
		super(pDescriptor);
	}

	/**
	 * This constructor is package-private and declares no key of its own, so the parent's
	 * no-argument constructor decides how the value is identified.
	 */
	CSEditableStockExchangeIdDEPRO() throws ValueNotSupportedException{
		super();
	}
}
