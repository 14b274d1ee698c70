package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the absolute distance of a price to a limit; the type of the value is a BigDecimal.
 */
public interface ICSDistanceAbs extends IBigDecCSValue, IWithPushCSValue {
}
