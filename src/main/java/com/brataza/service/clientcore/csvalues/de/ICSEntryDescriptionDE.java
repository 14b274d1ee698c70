package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the description of an entry; the type of the value is a String. German variant.
 */
public interface ICSEntryDescriptionDE extends IStringCSValue, IWithPushCSValue {
}
