/*
 * Stock exchange name as a plain string value joined with IWithPushCSValue; it adds no members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSStockExchangeName extends IStringCSValue, IWithPushCSValue {
}
