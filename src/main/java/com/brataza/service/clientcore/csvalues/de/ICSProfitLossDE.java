package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the profit or loss of a position; the type of the value is a BigDecimal. German variant.
 */
public interface ICSProfitLossDE extends IBigDecCSValue, IWithPushCSValue {
}
