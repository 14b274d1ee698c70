/*
 * Moves order attributes both ways between startrader OrderAttributes and service-side order
 * types.
 */
package com.brataza.service.legacy.orderconverter;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.service.bm.orders.IOrderAll;
import com.brataza.service.bm.orders.IOrderAttributes;

public interface IOrderConverter<OA extends IOrderAll> {

    void setAllAttributes(OrderAttributes oa, OA draft);

    /**
     * Works in the reverse direction: it fills the given startrader object from a service-side
     * attribute set.
     */
    void setAllAttributes(IOrderAttributes ioa, OrderAttributes coa);

    void copyAll(IOrderAttributes source, OA target);
}
