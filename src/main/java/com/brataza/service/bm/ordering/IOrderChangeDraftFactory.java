/*
 * Creates a change draft for an order of type T, with or without change parameters. Both forms
 * declare OrderCannotBeChangedException for the case where no draft can be made.
 */
package com.brataza.service.bm.ordering;

import com.brataza.service.bm.ordering.exceptions.OrderCannotBeChangedException;
import com.brataza.service.bm.orders.IOrder;

public interface IOrderChangeDraftFactory<T extends IOrder> {

    IOrderChangeDraft getOrderChangeDraft(T order) throws OrderCannotBeChangedException;

    IOrderChangeDraft getOrderChangeDraft(T order, IOrderChangeParameters orderChangeParameters) throws OrderCannotBeChangedException;
}
