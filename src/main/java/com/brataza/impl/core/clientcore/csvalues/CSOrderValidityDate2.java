/*
 * A second order validity date with its own key "OrderValidityDate2", sharing the BaseDateCSValue
 * base with CSOrderValidityDate. The two are stored and looked up independently.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseDateCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate2;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderValidityDate2 extends BaseDateCSValue implements ICSOrderValidityDate2 {
    protected static final String CONFIGURATION_KEY = "OrderValidityDate2";

    public CSOrderValidityDate2(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    /**
     * Package-private here, whereas CSOrderValidityDate's key-only constructor is protected.
     */
    CSOrderValidityDate2() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
