package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the stock exchange id. German variant.
 */
public interface ICSStockExchangeIdDE extends ICSStockExchangeId, IWithPushCSValue {
}
