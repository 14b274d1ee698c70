package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Highest price in one week.
 */
public interface ICSWeekHighPrice extends IBigDecCSValue, IWithPushCSValue {
}
