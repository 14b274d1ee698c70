/*
 * Cancels orders from cancel drafts, and isCancelable lets callers test an order first.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.bm.orders.IOrder;

public interface IOrderCancelService<T extends IOrderCancelDraft> {

    void cancelOrder(T orderCancelDraft) throws OrderException;

    IOrderCancelDraftFactory getOrderCancelDraftFac();

    boolean isCancelable(IOrder order);
}
