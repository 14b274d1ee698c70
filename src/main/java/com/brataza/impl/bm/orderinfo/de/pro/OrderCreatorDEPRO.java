/*
 * Creates German pro orders: new ones are built empty, filled from raw attributes by the converter
 * and then given the base depot-number fix.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.impl.bm.orderinfo.de.BaseOrderCreatorDE;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.orders.de.pro.IOrderAttributesDEPRO;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;

public class OrderCreatorDEPRO extends BaseOrderCreatorDE<IOrderDEPRO, IOrderAttributesDEPRO> {
    
    /**
     * One converter per creator, reused for every order it builds.
     */
    private OrderConverterDEPRO orderConverter = new OrderConverterDEPRO();

    @Override
    protected OrderConverterDEPRO getOrderConverter() {
        return orderConverter;
    }
    
    @Override
    public OrderDEPRO createOrder(IOrderAttributes orderAttributes) {
        // Only an existing OrderDEPRO is accepted and returned as the same instance; any other
        // attributes type throws RuntimeException.
        if (orderAttributes instanceof OrderDEPRO) {
            return (OrderDEPRO)orderAttributes;   
        } else {
            throw new RuntimeException("not implemented yet!");
        }
    }

    @Override
    public OrderDEPRO createEmptyOrder() {
        return new OrderDEPRO();
    }
    
    @Override
    public IOrderDEPRO createOrder(OrderAttributes orderAttributes) {
        OrderDEPRO order = createEmptyOrder();
        getOrderConverter().setAllAttributes(orderAttributes, order);
        // Runs after all attributes have been converted.
        fixDepotNo(order);
        return order;
    }
}
