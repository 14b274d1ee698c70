/*
 * Marker type for the order execution date, joining IDateCSValue and IWithPushCSValue without
 * adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IDateCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOrderExecutionDate extends IDateCSValue, IWithPushCSValue {

}
