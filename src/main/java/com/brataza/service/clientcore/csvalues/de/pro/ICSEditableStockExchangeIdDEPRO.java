package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.clientcore.csvalues.de.ICSStockExchangeIdDE;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the editable stock exchange id. German PRO variant.
 */
public interface ICSEditableStockExchangeIdDEPRO extends ICSStockExchangeIdDE, IWithPushCSValue {
}
