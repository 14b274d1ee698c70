package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the stock exchange num; the type of the value is a BigInteger. German variant.
 */
public interface ICSStockExchangeNumDE extends IBigIntCSValue, IWithPushCSValue {
}
