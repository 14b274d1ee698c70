package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Turnover
 */
public interface ICSTodayMoney extends IBigDecCSValue, IWithPushCSValue {
}
