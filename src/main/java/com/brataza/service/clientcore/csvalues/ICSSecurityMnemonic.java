package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Mnemonic
 */
public interface ICSSecurityMnemonic extends ICSMnemo, IWithPushCSValue {
}
