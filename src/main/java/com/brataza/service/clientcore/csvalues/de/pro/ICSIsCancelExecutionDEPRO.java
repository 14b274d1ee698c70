package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the is cancel execution; the type of the value is an enumeration code. German PRO variant.
 */
public interface ICSIsCancelExecutionDEPRO extends IEnumerationCSValue, IWithPushCSValue {
}
