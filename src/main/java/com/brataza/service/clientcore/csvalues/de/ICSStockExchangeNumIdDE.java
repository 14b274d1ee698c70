package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the stock exchange num id; the type of the value is a String. German variant.
 */
public interface ICSStockExchangeNumIdDE extends IStringCSValue, IWithPushCSValue {
}
