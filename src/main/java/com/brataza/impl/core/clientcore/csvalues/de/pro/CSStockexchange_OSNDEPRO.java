/*
 * Binds a string value to the configuration key "Stockexchange_OSN" and exposes it through its
 * service interface. The base string class does all value handling.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSStockexchange_OSNDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation of Stockexchange_OSN
 */
public class CSStockexchange_OSNDEPRO extends BaseStringCSValue implements ICSStockexchange_OSNDEPRO{

	protected static final String CONFIGURATION_KEY = "Stockexchange_OSN"; //$NON-NLS-1$

	/**
	 * @param descriptor
	 */
	public CSStockexchange_OSNDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException{
		// Both constructors declare ValueNotSupportedException, so callers must handle it when
		// creating this value.
		super(descriptor);
	}

	CSStockexchange_OSNDEPRO() throws ValueNotSupportedException{
		super(CONFIGURATION_KEY);
	}

}
