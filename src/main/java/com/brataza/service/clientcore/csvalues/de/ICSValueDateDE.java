package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the value date; the type of the value is a date. German variant.
 */
public interface ICSValueDateDE extends IDateCSValue, IWithPushCSValue {
}
