package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the limit token of an order; the type of the value is an enumeration code. German variant.
 */
public interface ICSOrderLimitTokenDE extends IEnumerationCSValue, IWithPushCSValue {
}
