/*
 * Marker type for the second level depth, joining IBigIntCSValue and IWithPushCSValue without
 * adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSSecondLevelDepth extends IBigIntCSValue, IWithPushCSValue {

}
