/*
 * String-valued PIN on BaseStringCSValue, keyed by "PinKey", with no logic beyond construction.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSPin;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSPin extends BaseStringCSValue implements ICSPin {
    protected static final String CONFIGURATION_KEY = "PinKey";

    public CSPin(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private key-only constructor; any ValueNotSupportedException from the base class
     * propagates.
     */
    CSPin() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
