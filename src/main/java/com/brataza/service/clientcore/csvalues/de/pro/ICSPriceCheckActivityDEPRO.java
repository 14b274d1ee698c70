package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the flag whether the price check is active; the type of the value is an enumeration of the boolean codes. German PRO variant.
 */
public interface ICSPriceCheckActivityDEPRO extends IEnumerationCSValue, IWithPushCSValue {
}
