package com.brataza.service.clientcore.csvalues.de.pro;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the execution count; the type of the value is a BigInteger. German PRO variant.
 */
public interface ICSExecutionCountDEPRO extends IBigIntCSValue, IWithPushCSValue {
}
