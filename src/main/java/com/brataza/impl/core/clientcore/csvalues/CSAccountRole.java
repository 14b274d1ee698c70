/*
 * Account role as a string client value, with its behaviour taken from BaseStringCSValue.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseStringCSValue;
import com.brataza.service.clientcore.csvalues.ICSAccountRole;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAccountRole extends BaseStringCSValue implements ICSAccountRole {
    protected static final String CONFIGURATION_KEY = "AccountRoleKey";

    public CSAccountRole(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Package-private, so only this package can build it from the shared CONFIGURATION_KEY rather
     * than from a given descriptor.
     */
    CSAccountRole() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
