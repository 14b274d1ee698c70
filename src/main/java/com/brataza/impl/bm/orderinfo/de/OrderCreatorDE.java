/*
 * Supplies a new, empty OrderDE on each createEmptyOrder call for the shared DE order creator.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.service.bm.orders.de.IOrderAttributesDE;
import com.brataza.service.bm.orders.de.IOrderDE;

public class OrderCreatorDE extends BaseOrderCreatorDE<IOrderDE, IOrderAttributesDE> {
    
    @Override
    public OrderDE createEmptyOrder() {
        return new OrderDE();
    }

}
