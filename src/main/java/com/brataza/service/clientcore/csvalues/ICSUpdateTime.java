package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Updated time of the quote
 */
public interface ICSUpdateTime extends IBigIntCSValue, IWithPushCSValue {
}
