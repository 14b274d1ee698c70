package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the upper threshold of a volatility interruption; the type of the value is a BigDecimal.
 */
public interface ICSHighThreshold extends IBigDecCSValue, IWithPushCSValue {
}
