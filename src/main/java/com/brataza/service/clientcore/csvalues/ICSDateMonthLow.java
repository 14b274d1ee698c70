package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the date of the month's low price; the type of the value is a date.
 */
public interface ICSDateMonthLow extends IDateCSValue, IWithPushCSValue {
}
