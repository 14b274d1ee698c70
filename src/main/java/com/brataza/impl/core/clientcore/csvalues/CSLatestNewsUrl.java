package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSLatestNewsUrl;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSLatestNewsUrl</code> contains all methods to get all information about Latest News.
 * The type of the value is a String.
 *
 *
 */
public class CSLatestNewsUrl extends BaseStringCSValue implements ICSLatestNewsUrl
{
	/**
	 * ----- contains the key to the data -----
	 */
	protected static final String CONFIGURATION_KEY = "NewsUrlKey";

	/**
	 * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
	 * 
	 * @param serverResponseValue
	 *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
	 */
	public CSLatestNewsUrl( BaseCSValueDescriptor serverResponseValue ) throws ValueNotSupportedException
	{
		// The descriptor is passed on unchanged. String handling and any
		// ValueNotSupportedException belong to BaseStringCSValue and reach the caller as thrown.
		super( serverResponseValue );
	}

	/**
	 * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
	 */
	CSLatestNewsUrl() throws ValueNotSupportedException
	{
		// Same key string as CSNewsUrl, so default-built instances of both classes carry
		// NewsUrlKey. This constructor is visible only inside this package.
		super( CONFIGURATION_KEY );
	}
}
