package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the date and time of an OTC quote; the type of the value is a date with time. German variant.
 */
public interface ICSOTCQuoteDateDE extends IDateTimeCSValue, IWithPushCSValue {
}
