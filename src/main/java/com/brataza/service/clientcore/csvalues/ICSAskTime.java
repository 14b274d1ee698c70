package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the ask time; the type of the value is a time of day.
 */
public interface ICSAskTime extends ITimeCSValue, IWithPushCSValue {
}
