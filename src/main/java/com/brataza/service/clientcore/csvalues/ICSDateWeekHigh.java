package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the date of the week's high price; the type of the value is a date.
 */
public interface ICSDateWeekHigh extends IDateCSValue, IWithPushCSValue {
}
