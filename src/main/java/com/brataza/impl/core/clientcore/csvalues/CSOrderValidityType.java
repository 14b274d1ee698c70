/*
 * Enumerated order validity type on BaseEnumerationCSValue. It holds only its configuration key
 * and the usual pair of constructors, with checking left to the base class.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderValidityType extends BaseEnumerationCSValue implements ICSOrderValidityType {
    protected static final String CONFIGURATION_KEY = "OrderValidityType";

    public CSOrderValidityType(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Any ValueNotSupportedException thrown by the base constructor is passed straight to the
     * caller.
     */
    CSOrderValidityType() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
