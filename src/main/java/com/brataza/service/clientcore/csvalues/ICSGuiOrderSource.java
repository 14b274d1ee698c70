package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the device the order was entered on; one value of an enumeration.
 */
public interface ICSGuiOrderSource extends IEnumerationCSValue, IWithPushCSValue {
}
