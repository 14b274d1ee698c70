/*
 * Marker type for the last price, joining IBigDecCSValue and IWithPushCSValue without adding
 * members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSLastPrice extends IBigDecCSValue, IWithPushCSValue {

}
