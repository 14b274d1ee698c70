package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Security code of the underlying.
 */
public interface ICSUnderlyingSecurityCode extends IStringCSValue, IWithPushCSValue {
}
