package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value can be searched via UniversalLookup
 */
public interface ICSUniversalLookupValue extends IStringCSValue, IWithPushCSValue {
}
