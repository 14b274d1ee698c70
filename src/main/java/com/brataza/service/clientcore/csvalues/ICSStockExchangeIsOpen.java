package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Indicates if the trading platform is open for trading.
 */
public interface ICSStockExchangeIsOpen extends ICSBooleanValue, IWithPushCSValue {
}
