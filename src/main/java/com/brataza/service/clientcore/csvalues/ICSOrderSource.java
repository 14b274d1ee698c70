/*
 * Marker type for the order source, joining IStringCSValue and IWithPushCSValue without adding
 * members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderSource extends IStringCSValue, IWithPushCSValue {

}
