package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Distance required by SL at the time of definition of stop price.
 */
public interface ICSTrailingDistance extends IBigDecCSValue, IWithPushCSValue {
}
