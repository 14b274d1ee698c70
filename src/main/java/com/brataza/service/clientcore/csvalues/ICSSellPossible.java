package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Indicates whether a sale (closing) is allowed.
 */
public interface ICSSellPossible extends IEnumerationCSValue, IWithPushCSValue {
}
