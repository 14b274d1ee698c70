/*
 * Enumerated order type that adds buy and sell checks. The instance methods test the stored value
 * with the static helpers, which callers can also use on a raw string.
 */
package com.brataza.impl.core.clientcore.csvalues;

import com.brataza.impl.core.clientcore.csvalues.base.BaseCSValueDescriptor;
import com.brataza.impl.core.clientcore.csvalues.base.BaseEnumerationCSValue;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.core.clientcore.csvalues.exceptions.ValueNotSupportedException;

public class CSOrderType extends BaseEnumerationCSValue implements ICSOrderType {
    protected static final String CONFIGURATION_KEY = "OrderType";

    public CSOrderType(BaseCSValueDescriptor d) throws ValueNotSupportedException {
        super(d);
    }

    CSOrderType() throws ValueNotSupportedException {
        super(CONFIGURATION_KEY);
    }

    @Override
    public boolean isBuy() {
        return isBuy(this.getValue());
    }

    @Override
    public boolean isSell() {
        return isSell(this.getValue());
    }

    /**
     * Matches only the exact string "S", case-sensitive. Null gives false because "S".equals(null)
     * is false, and "s" also gives false.
     */
    public static boolean isSell(String orderType) {
        return "S".equals(orderType);
    }

    /**
     * Matches only the exact "B". For example, a value of "B" makes isBuy true and isSell false,
     * while null or any other string makes both false.
     */
    public static boolean isBuy(String orderType) {
        return "B".equals(orderType);
    }
}
