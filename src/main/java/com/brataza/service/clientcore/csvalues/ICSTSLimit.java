package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Trailing Stop-Limit.
 */
public interface ICSTSLimit extends IBigDecCSValue, IWithPushCSValue {
}
