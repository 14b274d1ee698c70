package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the distance of a price to a limit in percent; the type of the value is a BigDecimal.
 */
public interface ICSDistancePerc extends IBigDecCSValue, IWithPushCSValue {
}
