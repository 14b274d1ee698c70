package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * SHORT_COVER "SC" and SHORT_SELL "ST" both start with SELL's "S", so compare full codes, not
 * first letters.
 */
public interface ICSOrderType extends IEnumerationCSValue, IWithPushCSValue {

    String BUY = "B";
    String SELL = "S";
    String SHORT_COVER = "SC";
    String SHORT_SELL = "ST";
    String FORCED_COVER = "FC";

    /**
     * Checks the order type for buy
     *
     * @return true if order type is buy
     */
    boolean isBuy();

    /**
     * Checks the order type for sell
     *
     * @return true if order type is sell
     */
    boolean isSell();

}
