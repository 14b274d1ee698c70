/*
 * Result of performing an add draft: the EditAndExecute outcome, together with the editor, the add
 * draft and the order involved.
 */
package com.brataza.service.bm.OrderEditAndExecute;

import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.orders.IOrder;

public interface IOrderEditAndExecuteResult {

    EditAndExecute getResult();

    IOrderDraftEditAndExcecute getOrderEditAndExecute();

    IOrderAddDraft getOrderAddDraft();

    IOrder getOrder();
}
