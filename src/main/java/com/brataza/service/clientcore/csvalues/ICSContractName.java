package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the contract name; the type of the value is a String.
 */
public interface ICSContractName extends IStringCSValue, IWithPushCSValue {
}
