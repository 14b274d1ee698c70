package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateTimeCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSTSStopDateDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the trailing stop date DE
 * 
 */
public class CSTSStopDateDE extends BaseDateTimeCSValue implements ICSTSStopDateDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "TsStopDate";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSTSStopDateDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // Uses the date-and-time base, unlike CSValueDateDE, which uses the date-only base. The
        // descriptor is forwarded unchanged.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    CSTSStopDateDE() throws ValueNotSupportedException {
        // Package-private key-only constructor keyed by "TsStopDate". ValueNotSupportedException
        // from the base passes through uncaught.
        super(CONFIGURATION_KEY);
    }
}
