/*
 * String-valued position identifier on BaseStringCSValue, created from a descriptor or, within the
 * package, from "PositionIDKey".
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSPositionID;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSPositionID extends BaseStringCSValue implements ICSPositionID {
    protected static final String CONFIGURATION_KEY = "PositionIDKey";

    /**
     * Public constructor that hands the caller's descriptor reference to the base class as is.
     */
    public CSPositionID(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSPositionID() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
