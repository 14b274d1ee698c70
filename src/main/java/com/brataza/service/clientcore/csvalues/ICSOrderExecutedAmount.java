/*
 * Marker type for the executed order amount, joining IBigDecCSValue and IWithPushCSValue without
 * adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderExecutedAmount extends IBigDecCSValue, IWithPushCSValue {

}
