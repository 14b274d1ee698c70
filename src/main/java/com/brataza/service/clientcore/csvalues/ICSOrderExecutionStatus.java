/*
 * Marker type for the order execution status, joining IEnumerationCSValue and IWithPushCSValue
 * without adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderExecutionStatus extends IEnumerationCSValue, IWithPushCSValue {

}
