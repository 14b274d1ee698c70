/*
 * Creates a cancel draft for an order of type T, with or without cancel parameters. Both forms
 * declare OrderCannotBeCanceledException for the case where no draft can be made.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.bm.ordering.exceptions.OrderCannotBeCanceledException;
import com.brataza.service.bm.orders.IOrder;

public interface IOrderCancelDraftFactory<T extends IOrder> {

    IOrderCancelDraft getOrderCancelDraft(T order) throws OrderCannotBeCanceledException;

    IOrderCancelDraft getOrderCancelDraft(T order, IOrderCancelParameters orderCancelParameters) throws OrderCannotBeCanceledException;
}
