package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Lowest price in one week.
 */
public interface ICSWeekLowPrice extends IBigDecCSValue, IWithPushCSValue {
}
