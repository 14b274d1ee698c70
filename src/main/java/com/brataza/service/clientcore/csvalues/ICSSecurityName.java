package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Security ident.: name of security.
 */
public interface ICSSecurityName extends IStringCSValue, IWithPushCSValue {
}
