package com.brataza.impl.bm.orderinfo;

import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;

import java.util.LinkedHashMap;

/**
 * Holds the current orders keyed by order number, together with the flag telling whether new orders are to be
 * marked as added.
 */
public class ActOrdersContainer<T extends IOrder> {
    LinkedHashMap<ICSOrderNumber, T> orders;
    boolean markNewAsAdded;

    public ActOrdersContainer(LinkedHashMap<ICSOrderNumber, T> orders, boolean markNewAsAdded) {
        super();
        this.orders = orders;
        this.markNewAsAdded = markNewAsAdded;
    }

    /**
     * Returns the map passed to the constructor, not a copy. Changes made through it show up for
     * every holder of this container. Iteration follows the map's insertion order.
     */
    public LinkedHashMap<ICSOrderNumber, T> getActOrders() {
        return this.orders;
    }

    /**
     * Fixed when the container is built; no setter exists.
     */
    public boolean isMarkNewAsAdded() {
        return markNewAsAdded;
    }
}
