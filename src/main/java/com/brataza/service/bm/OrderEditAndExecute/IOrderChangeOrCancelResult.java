/*
 * Pairs the ChangeOrCancel outcome with the order it concerns.
 */
package com.brataza.service.bm.OrderEditAndExecute;

import com.brataza.service.bm.orders.IOrder;

public interface IOrderChangeOrCancelResult {

    ChangeOrCancel getResult();

    IOrder getOrder();
}
