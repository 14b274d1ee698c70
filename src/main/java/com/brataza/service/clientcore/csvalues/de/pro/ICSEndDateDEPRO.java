package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the end date; the type of the value is a date. German PRO variant.
 */
public interface ICSEndDateDEPRO extends IDateCSValue, IWithPushCSValue {
}
