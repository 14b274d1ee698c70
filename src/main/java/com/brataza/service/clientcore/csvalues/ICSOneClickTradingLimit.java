/*
 * Marker type for the one-click trading limit, joining IBigDecCSValue and IWithPushCSValue without
 * adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOneClickTradingLimit extends IBigDecCSValue, IWithPushCSValue {

}
