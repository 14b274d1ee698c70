package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the volume of an intraday quote; the type of the value is a BigDecimal.
 */
public interface ICSIntradayQuoteVolume extends IBigDecCSValue, IWithPushCSValue {
}
