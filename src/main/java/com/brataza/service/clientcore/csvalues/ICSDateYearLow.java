package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the date of the year's low price; the type of the value is a date.
 */
public interface ICSDateYearLow extends IDateCSValue, IWithPushCSValue {
}
