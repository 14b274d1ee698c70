package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Number of trades today.
 */
public interface ICSTodayNumTrades extends IBigIntCSValue, IWithPushCSValue {
}
