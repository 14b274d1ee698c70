package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the currency of a depot or position (ISO code); the type of the value is a String.
 */
public interface ICSCurrency extends IStringCSValue, IWithPushCSValue {
}
