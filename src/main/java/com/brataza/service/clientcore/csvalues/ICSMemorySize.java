/*
 * Marker type for the memory size, joining IBigIntCSValue and IWithPushCSValue without adding
 * members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSMemorySize extends IBigIntCSValue, IWithPushCSValue {

}
