package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSLimitQuotation;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The class <code>CSLimitQuotation</code> contains all methods to get all information about 
 * limit quotation.
 * The type of the value is a BigDecimal.
 *
 *
 */
public class CSLimitQuotation extends BaseBigDecCSValue implements ICSLimitQuotation {
    /**
     * ----- contains the key to the data -----
     */
    protected static final String CONFIGURATION_KEY = "LimitQuotation";

    /**
     * Calls the <code>super</code> constructor with an <code>BaseCSValueDescriptor</code>.
     * 
     * @param serverResponseValue
     *            the configuration pair received by the <code>com.comdirect.client.cc.api.IClientCoreAPI</code>
     */
    public CSLimitQuotation(BaseCSValueDescriptor serverResponseValue) throws ValueNotSupportedException {
    	// Pure delegation: BaseBigDecCSValue gets the descriptor as is, and its
    	// ValueNotSupportedException is not caught here.
    	super(serverResponseValue);
    }

    /**
     * Public, so code outside this package can also create the keyed instance. It always passes
     * LimitQuotation, even when a subclass calls it.
     */
    public CSLimitQuotation() throws ValueNotSupportedException {
    	super(CONFIGURATION_KEY);
    }
}
