/*
 * Alert state as an integer client value, with its behaviour taken from BaseIntegerCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseIntegerCSValue;
import com.brataza.service.clientcore.csvalues.ICSAlertState;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAlertState extends BaseIntegerCSValue implements ICSAlertState {
    /**
     * Unlike the other keys here this one lacks the Key suffix; it is what the package-private
     * constructor passes to the base class.
     */
    protected static final String CONFIGURATION_KEY = "AlertState";

    public CSAlertState(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    CSAlertState() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
