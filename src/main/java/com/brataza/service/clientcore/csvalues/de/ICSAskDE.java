package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the ask of a quote; the type of the value is a BigDecimal. German variant.
 */
public interface ICSAskDE extends IBigDecCSValue, IWithPushCSValue {
}
