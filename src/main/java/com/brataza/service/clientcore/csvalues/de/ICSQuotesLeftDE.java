package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the number of quotes still available; the type of the value is a BigInteger. German variant.
 */
public interface ICSQuotesLeftDE extends IBigIntCSValue, IWithPushCSValue {
}
