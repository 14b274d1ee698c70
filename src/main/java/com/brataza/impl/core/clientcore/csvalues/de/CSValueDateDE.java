package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSValueDateDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the value date DE
 * 
 */
public class CSValueDateDE extends BaseDateCSValue implements ICSValueDateDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "ValueDateKey";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSValueDateDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // Uses the date-only base, unlike the trailing stop date, which uses the date-and-time
        // base. The descriptor is forwarded unchanged.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    CSValueDateDE() throws ValueNotSupportedException {
        // Package-private key-only constructor keyed by "ValueDateKey". The base's
        // ValueNotSupportedException is not caught here.
        super(CONFIGURATION_KEY);
    }
}
