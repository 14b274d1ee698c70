package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Stop-Limit: Limit price for stop orders.
 */
public interface ICSStopLimitQuotation extends IBigDecCSValue, IWithPushCSValue {
}
