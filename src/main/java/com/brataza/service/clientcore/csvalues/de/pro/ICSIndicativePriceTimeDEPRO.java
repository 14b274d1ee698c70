package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the indicative price time; the type of the value is a time of day. German PRO variant.
 */
public interface ICSIndicativePriceTimeDEPRO extends ITimeCSValue, IWithPushCSValue {
}
