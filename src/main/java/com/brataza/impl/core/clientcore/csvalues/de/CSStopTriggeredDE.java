package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSStopTriggeredDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the stop triggered DE
 * 
 */
public class CSStopTriggeredDE extends BaseEnumerationCSValue implements ICSStopTriggeredDE {
    /** 
     * Configuration file key corresponding to this DE, encoded as enumeration
     */
    protected static final String CONFIGURATION_KEY = "BooleanValueFalseKey";

    /**
     * Constructor
     * 
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             ValueNotSupportedException
     */
    public CSStopTriggeredDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // The descriptor is forwarded to the enumeration base. The value is held as an enumeration
        // entry, as the key's own comment states, not as a Java boolean.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             ValueNotSupportedException
     */
    public CSStopTriggeredDE() throws ValueNotSupportedException {
        // Public key-only constructor that passes "BooleanValueFalseKey" as it stands. The key
        // text and the class name differ, so lookups must use the key.
        super(CONFIGURATION_KEY);
    }
}
