package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Specification of a variable minimum (limit) rate when fixing a stop (SL).
 */
public interface ICSTrailingLimitTolerance extends IBigDecCSValue, IWithPushCSValue {
}
