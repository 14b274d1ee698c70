/*
 * Binds a date value to the configuration key "PalDate" and exposes it through its start-date
 * service interface. Construction forwards either a descriptor or the key to the base date class.
 */
package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSStartDateDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSStartDateDEPRO extends BaseDateCSValue implements ICSStartDateDEPRO{
    /**
     * Callers matching on the key must use "PalDate", not a string built from the class name.
     */
    protected static final String CONFIGURATION_KEY = "PalDate"; //$NON-NLS-1$ 

    /**
     * @param descriptor
     */
    public CSStartDateDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException{
        super(descriptor);
    }
    
    CSStartDateDEPRO() throws ValueNotSupportedException{
        super(CONFIGURATION_KEY);
    }
}
