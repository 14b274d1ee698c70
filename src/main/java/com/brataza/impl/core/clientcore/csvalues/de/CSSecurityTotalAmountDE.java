/*
 * Binds the fixed key "SecurityTotalAmountKey" to the decimal value base class; an instance is
 * built either from a given descriptor or from that key alone.
 */
package com.brataza.impl.core.clientcore.csvalues.de;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.ICSSecurityTotalAmountDE;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * Configuration key corresponding to the security total amount DE
 * 
 */
public class CSSecurityTotalAmountDE extends BaseBigDecCSValue implements ICSSecurityTotalAmountDE {
    /**
     * Configuration key
     */
    protected static final String CONFIGURATION_KEY = "SecurityTotalAmountKey";

    /**
     * @param csValueDescriptor
     *            BaseCSValueDescriptor
     * @throws ValueNotSupportedException
     */
    public CSSecurityTotalAmountDE(final BaseCSValueDescriptor csValueDescriptor) throws ValueNotSupportedException {
        // The descriptor is passed on unchanged, so any check and any ValueNotSupportedException
        // come from the superclass.
        super(csValueDescriptor);
    }

    /**
     * @throws ValueNotSupportedException
     */
    CSSecurityTotalAmountDE() throws ValueNotSupportedException {
        // Package-private, so only code in this package can create an instance from the key alone.
        super(CONFIGURATION_KEY);
    }
}
