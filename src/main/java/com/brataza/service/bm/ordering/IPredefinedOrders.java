/*
 * Indexed read access to predefined order drafts: lookup by index, the count, and reverse lookup
 * of an index.
 */
package com.brataza.service.bm.ordering;

public interface IPredefinedOrders {

    public IPredefinedOrderDraft getOrder(int index);

    public int getSize();

    public int getIndex(IPredefinedOrderDraft order);
}
