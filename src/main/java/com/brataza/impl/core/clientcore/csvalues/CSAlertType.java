/*
 * Alert type as an enumeration client value, with its behaviour taken from BaseEnumerationCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSAlertType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAlertType extends BaseEnumerationCSValue implements ICSAlertType {
    protected static final String CONFIGURATION_KEY = "AlertTypeKey";

    public CSAlertType(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Package-private, so only this package can build it from the shared CONFIGURATION_KEY rather
     * than from a given descriptor.
     */
    CSAlertType() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
