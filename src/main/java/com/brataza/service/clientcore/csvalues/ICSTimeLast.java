package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Time of the last price information available in the CS System.
 */
public interface ICSTimeLast extends ITimeCSValue, IWithPushCSValue {
}
