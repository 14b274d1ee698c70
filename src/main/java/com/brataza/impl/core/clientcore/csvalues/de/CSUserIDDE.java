package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.de.ICSUserIDDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the user id DE
 * 
 */
public class CSUserIDDE extends BaseStringCSValue implements ICSUserIDDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "UserIdKey";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     *             Exception
     */
    public CSUserIDDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // The descriptor is forwarded to the string base. This class adds no checks on the user id
        // itself.
        super(csValueDescriptor);
    }

    /**
     * Default constructor for this class
     * 
     * @throws ValueNotSupportedException
     *             Exception
     * 
     */
    CSUserIDDE() throws ValueNotSupportedException {
        // Package-private key-only constructor whose key text is "UserIdKey", not the class name.
        // Base exceptions propagate.
        super(CONFIGURATION_KEY);
    }
}
