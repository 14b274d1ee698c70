package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the CN diff rel year; the type of the value is a BigDecimal.
 */
public interface ICSCnDiffRelYear extends IBigDecCSValue, IWithPushCSValue {
}
