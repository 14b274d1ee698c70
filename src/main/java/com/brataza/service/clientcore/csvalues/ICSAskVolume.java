package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the ask volume; the type of the value is a BigDecimal.
 */
public interface ICSAskVolume extends IBigDecCSValue, IWithPushCSValue {
}
