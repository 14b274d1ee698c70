/*
 * Alert sound name as a string client value, with its behaviour taken from BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSAlertSoundName;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAlertSoundName extends BaseStringCSValue implements ICSAlertSoundName {
    protected static final String CONFIGURATION_KEY = "AlertSoundNameKey";

    public CSAlertSoundName(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Package-private, so only this package can build it from the shared CONFIGURATION_KEY rather
     * than from a given descriptor.
     */
    CSAlertSoundName() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
