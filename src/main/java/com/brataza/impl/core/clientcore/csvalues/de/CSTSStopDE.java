package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.ICSTSStopDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the trailing stop DE
 * 
 */
public class CSTSStopDE extends BaseBigDecCSValue implements ICSTSStopDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "TsStop";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSTSStopDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // Trailing-stop level held through the decimal base. The descriptor is passed unchanged
        // and failures propagate.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * @throws ValueNotSupportedException Exception
     * 
     */
    CSTSStopDE() throws ValueNotSupportedException {
        // Package-private and always uses "TsStop". This is a prefix of the date sibling's
        // "TsStopDate", so keep both keys exact when renaming either.
        super(CONFIGURATION_KEY);
    }
}
