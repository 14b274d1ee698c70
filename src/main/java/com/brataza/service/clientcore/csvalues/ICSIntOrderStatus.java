package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the status of an intelligent order; the type of the value is an enumeration code.
 */
public interface ICSIntOrderStatus extends IEnumerationCSValue, IWithPushCSValue {
}
