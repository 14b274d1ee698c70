/*
 * Alert entry setting as a boolean client value; both constructors only forward to CSBooleanValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSAlertEntryConfiguration;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAlertEntryConfiguration extends CSBooleanValue implements ICSAlertEntryConfiguration {
    /**
     * Konstruktor nur für spezifische TagConfiguration
     *
     * @param pDescription
     * @throws ValueNotSupportedException
     */
    public CSAlertEntryConfiguration(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Konstruktor nur für allgemeine TagConfiguration
     *
     * @throws ValueNotSupportedException
     */
    public CSAlertEntryConfiguration() throws ValueNotSupportedException {
        // Unlike the key-based value classes here it passes no key and leaves the default setup to
        // CSBooleanValue's no-argument constructor.
        super();
    }
}
