/*
 * Name of the underlying security as a string value, alongside ICSUnderlyingSecurityCode and
 * ICSUnderlyingSecurityClass, with IWithPushCSValue.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSUnderlyingSecurityName extends IStringCSValue, IWithPushCSValue {
}
