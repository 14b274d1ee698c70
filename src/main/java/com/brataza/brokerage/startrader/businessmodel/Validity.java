package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;

/**
 * Type of a validity and its date, if there is one, both held as CS values.
 */
public interface Validity {
    /**
     * @return the validity type
     */
    public CSValue getValidityType();

    /**
     * @return the validity date
     */
    public IDateCSValue getValidityDate();
}
