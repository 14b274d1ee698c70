/*
 * Security type identifier held as an enumeration value with IWithPushCSValue; unlike
 * ICSTrailingNotation, it declares no constants of its own.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSSecurityTypeId extends IEnumerationCSValue, IWithPushCSValue {
}
