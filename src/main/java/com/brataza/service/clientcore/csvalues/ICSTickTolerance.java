package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Tolerance in ticks
 */
public interface ICSTickTolerance extends IBigIntCSValue, IWithPushCSValue {
}
