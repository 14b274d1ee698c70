package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Fixed stop limit
 */
public interface ICSStopQuotation extends IBigDecCSValue, IWithPushCSValue {
}
