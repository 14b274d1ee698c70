/*
 * Accounting amount as a decimal client value; over BaseBigDecCSValue it adds only two
 * constructors, one taking a specific descriptor and one using the shared key.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.ICSAccountingAmount;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSAccountingAmount extends BaseBigDecCSValue implements ICSAccountingAmount {
    /**
     * This is the key the protected no-argument constructor passes to the base class; subclasses
     * can read it because it is protected.
     */
    protected static final String CONFIGURATION_KEY = "AccountingAmountKey";

    /**
     * Konstruktor für spezifische TagConfiguration
     *
     * @param pDescription
     * @throws ValueNotSupportedException
     */
    public CSAccountingAmount(BaseCSValueDescriptor pDescription) throws ValueNotSupportedException {
        super(pDescription);
    }

    /**
     * Konstruktor für allgemeine TagConfiguration
     *
     * @throws ValueNotSupportedException
     */
    protected CSAccountingAmount() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

}
