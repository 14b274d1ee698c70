package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the date of today's price; the type of the value is a date.
 */
public interface ICSDateToday extends IDateCSValue, IWithPushCSValue {
}
