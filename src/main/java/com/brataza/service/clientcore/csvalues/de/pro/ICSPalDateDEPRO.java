package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the date of a profit and loss entry; the type of the value is a date. German PRO variant.
 */
public interface ICSPalDateDEPRO extends IDateCSValue, IWithPushCSValue {
}
