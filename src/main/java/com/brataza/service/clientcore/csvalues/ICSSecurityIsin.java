package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * ISIN security identifier (International Securities Identification Number).
 */
public interface ICSSecurityIsin extends ICSSecurityCode, IWithPushCSValue {
}
