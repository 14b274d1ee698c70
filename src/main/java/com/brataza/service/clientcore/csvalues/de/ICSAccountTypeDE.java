package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the type id of an account (for example IAC or ACC); the type of the value is a String. German variant.
 */
public interface ICSAccountTypeDE extends IStringCSValue, IWithPushCSValue {
}
