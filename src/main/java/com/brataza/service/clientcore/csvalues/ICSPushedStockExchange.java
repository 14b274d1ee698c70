package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Pushed stock exchange
 */
public interface ICSPushedStockExchange extends IStringCSValue, IWithPushCSValue {

}
