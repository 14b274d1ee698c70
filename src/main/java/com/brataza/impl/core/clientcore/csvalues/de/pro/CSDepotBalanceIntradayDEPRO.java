package com.brataza.impl.core.clientcore.csvalues.de.pro;

import com.brataza.impl.core.clientcore.csvalues.base.BaseBigDecCSValue;
import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.service.clientcore.csvalues.de.pro.ICSDepotBalanceIntradayDEPRO;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

/**
 * The value object of the intraday depot balance (buying power). German PRO variant.
 * The type of the value is a BigDecimal.
 */
public class CSDepotBalanceIntradayDEPRO extends BaseBigDecCSValue implements ICSDepotBalanceIntradayDEPRO {
    /**
     * Key of this value's entry in the value configuration.
     */
    protected static final String CONFIGURATION_KEY = "BuyingPowerIntraday";

    /**
     * Creates the value from the descriptor of a specific tag configuration.
     *
     * @param descriptor the descriptor of the value
     * @throws ValueNotSupportedException if the value cannot be created
     */
    public CSDepotBalanceIntradayDEPRO(BaseCSValueDescriptor descriptor) throws ValueNotSupportedException {
        super(descriptor);
    }

    /**
     * Creates the value from the general configuration found under CONFIGURATION_KEY.
     *
     * @throws ValueNotSupportedException if the value cannot be created
     */
    CSDepotBalanceIntradayDEPRO() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }
}
