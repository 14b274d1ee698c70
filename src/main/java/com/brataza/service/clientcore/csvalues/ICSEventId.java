package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the id of a push event; a higher id is a later event; the type of the value is a BigInteger.
 */
public interface ICSEventId extends IBigIntCSValue, IWithPushCSValue {
}
