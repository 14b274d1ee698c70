package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;

public class ValidityImpl extends CSObjectsSetImpl implements Validity {
    /**
     * Field ids of this set. getValidityType and getValidityDate read ids 77 and 7 from it.
     */
    public static final int FIELDS[] = {
        77, 7
    };

    /**
     * Initializes an empty ValidityImpl
     */
    public ValidityImpl() {
        initFields(FIELDS, false);
    }

    /**
     * @return The Validity type
     */
    public CSValue getValidityType() {
        return get(77);
    }

    /**
     * @return The Validitydate, if there is one
     */
    public IDateCSValue getValidityDate() {
        // The cast assumes field 7 holds an IDateCSValue.
        return (IDateCSValue) get(7);
    }
}
