package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the cost value of a depot position; the type of the value is a BigDecimal. German variant.
 */
public interface ICSCostValueDE extends IBigDecCSValue, IWithPushCSValue {
}
