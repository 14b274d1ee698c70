package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the nominal amount of a security for buy orders not yet processed; the type of the value is a BigDecimal. German variant.
 */
public interface ICSSecurityScheduledAmountDE extends IBigDecCSValue, IWithPushCSValue {
}
