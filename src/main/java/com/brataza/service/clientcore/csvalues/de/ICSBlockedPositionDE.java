package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the blocking code of a depot position ("00" when not blocked); the type of the value is a String. German variant.
 */
public interface ICSBlockedPositionDE extends IStringCSValue, IWithPushCSValue {
}
