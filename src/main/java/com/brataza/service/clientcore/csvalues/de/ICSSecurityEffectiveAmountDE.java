package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the nominal amount of a security available on an account; the type of the value is a BigDecimal. German variant.
 */
public interface ICSSecurityEffectiveAmountDE extends IBigDecCSValue, IWithPushCSValue {
}
