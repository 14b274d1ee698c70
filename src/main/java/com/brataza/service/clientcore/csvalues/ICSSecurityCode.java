/*
 * Marker type for the security code, joining IStringCSValue and IWithPushCSValue; ICSMnemo extends
 * it.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSSecurityCode extends IStringCSValue, IWithPushCSValue {

}
