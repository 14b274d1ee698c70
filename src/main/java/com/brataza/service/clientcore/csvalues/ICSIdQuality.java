package com.brataza.service.clientcore.csvalues;

import com.brataza.service.core.clientcore.csvalues.IStringCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the quality id of a price (for example realtime or delayed); the type of the value is a String.
 */
public interface ICSIdQuality extends IStringCSValue, IWithPushCSValue {
}
