package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the master order number; the type of the value is a String. German PRO variant.
 */
public interface ICSMasterOrderNumberDEPRO extends IStringCSValue, IWithPushCSValue {
}
