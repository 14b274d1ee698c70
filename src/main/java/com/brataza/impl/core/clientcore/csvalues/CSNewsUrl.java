package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSNewsUrl;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSNewsUrl</code> contains all methods to get all information about Latest News.
 *
 *
 */
public class CSNewsUrl extends BaseStringCSValue implements ICSNewsUrl {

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
    public CSNewsUrl(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
        // The descriptor is handed to BaseStringCSValue untouched. Any ValueNotSupportedException
        // it raises propagates without being caught here.
        super(serverResponseValue);
    }

    /**
     * ----- creates a new object for the configuration key <code>CONFIGURATION_KEY</code> -----
     */
    CSNewsUrl() throws ValueNotSupportedException {
        // Shares the NewsUrlKey string with CSLatestNewsUrl, so both default forms carry the same
        // key. Only this package can call this.
        super(CONFIGURATION_KEY);
    }

}
