/*
 * Binds the fixed key "STATE" to the enumeration value base class; an instance is built either
 * from a given descriptor or from that key alone.
 */
package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSStateDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the state DE
 * 
 */
public class CSStateDE extends BaseEnumerationCSValue implements ICSStateDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "STATE";

    /**
     * Constructor
     * 
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSStateDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // Hands the descriptor straight to the superclass and adds no checks, so any
        // ValueNotSupportedException comes from there.
        super(csValueDescriptor);
    }

    /**
     * Constructor
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    public CSStateDE() throws ValueNotSupportedException {
        // Public, so code outside this package can also build a value from the "STATE" key alone,
        // subject to the superclass constructor's checks.
        super(CONFIGURATION_KEY);
    }
}
