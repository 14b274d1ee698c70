package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the alert state; the type of the value is a BigInteger.
 */
public interface ICSAlertState extends IBigIntCSValue, IWithPushCSValue {
}
