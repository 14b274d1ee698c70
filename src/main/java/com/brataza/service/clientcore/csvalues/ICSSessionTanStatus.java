package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Status of the session TAN validation.
 */
public interface ICSSessionTanStatus extends IStringCSValue, IWithPushCSValue {
}
