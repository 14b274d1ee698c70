package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Classification type of the underlying stock
 */
public interface ICSUnderlyingSecurityClass extends IEnumerationCSValue, IWithPushCSValue {
}
