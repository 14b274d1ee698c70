/*
 * Mnemo value that is an ICSSecurityCode, so it takes the same contracts.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSMnemo extends ICSSecurityCode, IWithPushCSValue {

}
