package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSUnitNoteDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the unit note DE
 * 
 */
public class CSUnitNoteDE extends BaseEnumerationCSValue implements ICSUnitNoteDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "UnitNote";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSUnitNoteDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // Held through the enumeration base, so this class itself defines no permitted values. The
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
    CSUnitNoteDE() throws ValueNotSupportedException {
        // Package-private and always keyed by "UnitNote". Any rejection by the base surfaces as
        // ValueNotSupportedException.
        super(CONFIGURATION_KEY);
    }
}
