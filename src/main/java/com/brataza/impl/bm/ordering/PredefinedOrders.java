/*
 * An ArrayList of predefined order drafts that also serves as the IPredefinedOrders view:
 * getOrder, getSize and getIndex pass straight to get, size and indexOf. A bad index therefore
 * throws IndexOutOfBoundsException, and a draft that is not in the list (by equals) gives -1.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrders;

import java.util.ArrayList;

/**
 * 
 *         Klasse zur Verwaltung vordefinierter Orders
 * 
 */
@SuppressWarnings("serial")
public class PredefinedOrders extends ArrayList<IPredefinedOrderDraft>
        implements
        IPredefinedOrders {

    /**
     * {@inheritDoc}
     */
    public IPredefinedOrderDraft getOrder(int a_nIndex) {
        return get(a_nIndex);
    }

    /**
     * {@inheritDoc}
     */
    public int getSize() {
        return size();
    }

    /**
     * {@inheritDoc}
     */
    public int getIndex(IPredefinedOrderDraft a_order) {
        return indexOf(a_order);
    }

}
