package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the flag whether trading of a security is suspended; the type of the value is an enumeration of the boolean codes.
 */
public interface ICSIsSuspended extends IEnumerationCSValue, IWithPushCSValue {
}
