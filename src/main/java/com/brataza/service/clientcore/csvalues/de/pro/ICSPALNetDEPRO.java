package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the net profit and loss; the type of the value is a BigDecimal. German PRO variant.
 */
public interface ICSPALNetDEPRO extends IBigDecCSValue, IWithPushCSValue {
}
