package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the profit and loss in percent; the type of the value is a BigDecimal. German PRO variant.
 */
public interface ICSPALPercentDEPRO extends IBigDecCSValue, IWithPushCSValue {
}
