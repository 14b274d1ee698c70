package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the intraday depot balance (buying power); the type of the value is a BigDecimal. German PRO variant.
 */
public interface ICSDepotBalanceIntradayDEPRO extends IBigDecCSValue, IWithPushCSValue {
}
