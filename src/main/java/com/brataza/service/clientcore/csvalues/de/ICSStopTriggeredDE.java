package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the stop triggered; the type of the value is an enumeration code. German variant.
 */
public interface ICSStopTriggeredDE extends IEnumerationCSValue, IWithPushCSValue {
}
