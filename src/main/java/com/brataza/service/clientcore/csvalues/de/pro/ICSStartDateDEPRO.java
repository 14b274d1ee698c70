package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the start date; the type of the value is a date. German PRO variant.
 */
public interface ICSStartDateDEPRO extends IDateCSValue, IWithPushCSValue {
}
