/*
 * Marker for a US mnemonic value: an ICSMnemo that also implements IWithPushCSValue, with no
 * members of its own.
 */
package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

public interface ICSSecurityMnemonicUS extends ICSMnemo, IWithPushCSValue {
}
