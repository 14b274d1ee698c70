/*
 * Sequence identifier held as a string value and combined with IWithPushCSValue; it adds no
 * members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSSequenceId extends IStringCSValue, IWithPushCSValue {
}
