package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the WKN. German variant.
 */
public interface ICSWknDE extends ICSSecurityCode, IWithPushCSValue {
}
