/*
 * Works on a limit for a given stock exchange. getAdaptedLimit returns an adjusted limit, and the
 * two validators return booleans for the digit count and for the limit as a whole.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;

public interface IOrderLimitService {

    IBigDecCSValue getAdaptedLimit(IBigDecCSValue currentLimit, ICSStockExchangeId stockExchangeId);

    boolean validateLimitDigits(IBigDecCSValue currentLimit, ICSStockExchangeId stockExchangeId);

    boolean validateOrderLimit(IBigDecCSValue currentLimit, ICSStockExchangeId stockExchangeId);
}
