package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the text of an account entry; the type of the value is a String. German variant.
 */
public interface ICSAccountingMessageDE extends IStringCSValue, IWithPushCSValue {
}
