package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseTimeCSValue;
import com.brataza.service.clientcore.csvalues.de.pro.ICSQuotationTimeDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the time of a quotation. German PRO variant.
 * The type of the value is a time of day.
 */
public class CSQuotationTimeDEPRO extends BaseTimeCSValue implements ICSQuotationTimeDEPRO {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "QuotationTimeKey";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSQuotationTimeDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSQuotationTimeDEPRO() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
