package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Indicates if a short sale is possible
 */
public interface ICSShortSellPossible extends IEnumerationCSValue, IWithPushCSValue {
}
