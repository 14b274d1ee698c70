/*
 * Declares one conversion from a startrader OrderAttributes into a caller-chosen IOrderAttributes
 * subtype.
 */
package com.brataza.service.legacy.orderconverter;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.service.bm.orders.IOrderAttributes;

public interface ICompleteOrderConverter<OA extends IOrderAttributes> {
    OA convert(OrderAttributes oa);
}
