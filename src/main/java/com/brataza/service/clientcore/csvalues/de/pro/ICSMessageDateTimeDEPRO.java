package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the message date time; the type of the value is a date with time. German PRO variant.
 */
public interface ICSMessageDateTimeDEPRO extends IDateTimeCSValue, IWithPushCSValue {
}
