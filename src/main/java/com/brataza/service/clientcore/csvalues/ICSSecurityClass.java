/*
 * Marker type for the security class, joining IEnumerationCSValue and IWithPushCSValue without
 * adding any members.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSSecurityClass extends IEnumerationCSValue, IWithPushCSValue {

}
