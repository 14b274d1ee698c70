package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the state; the type of the value is an enumeration code. German variant.
 */
public interface ICSStateDE extends IEnumerationCSValue, IWithPushCSValue {
}
