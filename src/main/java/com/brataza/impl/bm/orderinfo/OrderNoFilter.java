/*
 * Filter that matches an order when its order number equals the number given to the constructor,
 * as used by callDetails.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;

public class OrderNoFilter<T extends IOrder> implements IFilter<T> {

    ICSOrderNumber orderNo;
    
    public OrderNoFilter(ICSOrderNumber orderNo) {
        this.orderNo = orderNo;
    }

    public boolean match(T order) {
        return orderNo.equals(order.getOrderNo());
    }
    
    
}
