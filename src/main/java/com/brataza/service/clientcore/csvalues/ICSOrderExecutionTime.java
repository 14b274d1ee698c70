/*
 * Marker type for the order execution time, joining ITimeCSValue and IWithPushCSValue without
 * adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.ITimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderExecutionTime extends ITimeCSValue, IWithPushCSValue {

}
