/*
 * Stock exchange identifier carried as a string value rather than a number, plus IWithPushCSValue.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSStockExchangeId extends IStringCSValue, IWithPushCSValue {
}
