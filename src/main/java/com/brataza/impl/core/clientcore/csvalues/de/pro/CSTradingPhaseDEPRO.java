/*
 * Binds a string value to the configuration key "TRADING_PHASE" and exposes it through its service
 * interface. The base string class does all value handling.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSTradingPhaseDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Implementation of Trading phase
 */
public class CSTradingPhaseDEPRO extends BaseStringCSValue implements ICSTradingPhaseDEPRO{

	/**
	 * The key is written in upper case, so lookups must use this exact spelling.
	 */
	protected static final String CONFIGURATION_KEY = "TRADING_PHASE"; //$NON-NLS-1$

	/**
	 * @param descriptor
	 */
	public CSTradingPhaseDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException{
		super(descriptor);
	}

	CSTradingPhaseDEPRO() throws ValueNotSupportedException{
		super(CONFIGURATION_KEY);
	}

}
