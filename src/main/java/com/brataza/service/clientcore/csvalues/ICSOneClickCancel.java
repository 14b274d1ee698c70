/*
 * Marker type for the one-click cancel setting, joining IEnumerationCSValue and IWithPushCSValue
 * without adding members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSOneClickCancel extends IEnumerationCSValue, IWithPushCSValue {

}
