package com.brataza.service.clientcore.csvalues.de;

import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.IWithPushCSValue;

/**
 * Value type of the dripping (iceberg) quantity of an order; the type of the value is a BigDecimal. German variant.
 */
public interface ICSOrderDrippingQuantityDE extends IBigDecCSValue, IWithPushCSValue {
}
