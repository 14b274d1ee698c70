package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSMemorySize;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSMemorySize</code> contains all methods to get all information about size of memory
 * The type of the value is a Integer.
 *
 *
 */
public class CSMemorySize extends BaseIntegerCSValue implements ICSMemorySize
{
	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "MemorySizeKey";

	/**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSMemorySize( BaseCSValueDescriptor serverResponseValue ) throws ValueNotSupportedException
	{
		// Integer handling lives in BaseIntegerCSValue. This constructor passes the descriptor on
		// without checks and lets ValueNotSupportedException propagate.
		super( serverResponseValue );
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSMemorySize() throws ValueNotSupportedException
	{
		// Package-private keyed constructor for MemorySizeKey. The key comes from this class's
		// constant, even when a subclass calls it.
		super( CONFIGURATION_KEY );
	}
}
