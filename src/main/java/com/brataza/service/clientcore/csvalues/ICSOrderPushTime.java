/*
 * Marker type for the order push time, joining IDateTimeCSValue and IWithPushCSValue without
 * adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderPushTime extends IDateTimeCSValue, IWithPushCSValue {

}
