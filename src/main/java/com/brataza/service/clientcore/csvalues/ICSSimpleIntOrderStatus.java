package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Status of the order
 */
public interface ICSSimpleIntOrderStatus extends IEnumerationCSValue, IWithPushCSValue {
}
