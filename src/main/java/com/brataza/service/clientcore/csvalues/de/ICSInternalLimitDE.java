package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the user defined balance used in the order ticket; the type of the value is a BigDecimal. German variant.
 */
public interface ICSInternalLimitDE extends IBigDecCSValue, IWithPushCSValue {
}
