/*
 * Order validity date held through BaseDateCSValue under the key "OrderValidityDate", with
 * construction from a descriptor or from that key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderValidityDate extends BaseDateCSValue implements ICSOrderValidityDate {
    protected static final String CONFIGURATION_KEY = "OrderValidityDate";

    public CSOrderValidityDate(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * This constructor is protected rather than package-private, so subclasses outside the package
     * may call it.
     */
    protected CSOrderValidityDate() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
