/*
 * Holds a German string value whose configuration key is OrderSecurityWKN. It is built either from
 * a given descriptor or, inside this package, from that fixed key alone.
 */
package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSWknDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSWknDE  extends BaseStringCSValue implements ICSWknDE {

    /* Configuration key of this CSValue */
    protected static final String CONFIGURATION_KEY = "OrderSecurityWKN";

    /* Constructor */
    public CSWknDE(BaseCSValueDescriptor baseCSValueDescriptor) throws ValueNotSupportedException {
        super(baseCSValueDescriptor);
    }

    /* Constructor */
    CSWknDE() throws ValueNotSupportedException
    {
        // This constructor is package-private, so only code in this package, such as CSValueFacDE,
        // can build the value from the fixed key.
        super(CONFIGURATION_KEY);
    }
}
