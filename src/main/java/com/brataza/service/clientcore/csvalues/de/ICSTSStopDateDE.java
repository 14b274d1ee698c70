package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the TS stop date; the type of the value is a date with time. German variant.
 */
public interface ICSTSStopDateDE extends IDateTimeCSValue, IWithPushCSValue {
}
