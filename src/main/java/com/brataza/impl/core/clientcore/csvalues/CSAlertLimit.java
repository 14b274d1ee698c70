/*
 * Alert limit as a decimal client value, with its behaviour taken from BaseBigDecCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAlertLimit extends BaseBigDecCSValue implements ICSAlertLimit {
    protected static final String CONFIGURATION_KEY = "AlertLimitKey";

    public CSAlertLimit(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Package-private, so only this package can build it from the shared CONFIGURATION_KEY rather
     * than from a given descriptor.
     */
    CSAlertLimit() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
