package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Title identifier
 */
public interface ICSTitleId extends IBigIntCSValue, IWithPushCSValue {
}
