package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the placeholder ask; the type of the value is a BigDecimal. German PRO variant.
 */
public interface ICSDummyAskDEPRO extends IBigDecCSValue, IWithPushCSValue {
}
