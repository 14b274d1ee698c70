/*
 * Marker type for the performance percentage, joining IBigDecCSValue and IWithPushCSValue without
 * adding any members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSPerformancePercentage extends IBigDecCSValue, IWithPushCSValue {

}
