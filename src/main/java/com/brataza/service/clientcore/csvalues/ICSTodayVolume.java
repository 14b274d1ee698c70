package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Trading volume today.
 */
public interface ICSTodayVolume extends IBigDecCSValue, IWithPushCSValue {
}
