/*
 * Receives the whole predefined order list on update and is asked for each order whether it is
 * allowed.
 */
package com.brataza.service.bm.ordering;

public interface IPredefinedOrdersObserver {

    void update(IPredefinedOrders predefinedOrders);

    boolean isAllowed(IPredefinedOrderDraft order);
}
