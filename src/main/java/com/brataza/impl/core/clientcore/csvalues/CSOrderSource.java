/*
 * String-valued order source on BaseStringCSValue, keyed by "OrderSourceKey". It is built from a
 * descriptor or, inside this package, from the key alone.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderSource;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderSource extends BaseStringCSValue implements ICSOrderSource {
    protected static final String CONFIGURATION_KEY = "OrderSourceKey";

    public CSOrderSource(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Any ValueNotSupportedException raised by the base constructor propagates unchanged to the
     * caller.
     */
    CSOrderSource() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
