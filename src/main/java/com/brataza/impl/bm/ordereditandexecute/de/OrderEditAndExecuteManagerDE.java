/*
 * Hands out the DE editors: a new-order draft gets an OrderDraftEditorAndExecutorDE, while an
 * existing order, with or without a change draft, gets an OrderChangeOrCancelatorDE. Each call
 * builds a new editor, so callers never share one.
 */
package com.brataza.impl.bm.ordereditandexecute.de;

import com.brataza.impl.bm.ordereditandexecute.OrderEditAndExecuteManager;
import com.brataza.service.bm.OrderEditAndExecute.IOrderChangeOrCancel;
import com.brataza.service.bm.OrderEditAndExecute.IOrderDraftEditAndExcecute;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.orders.IOrder;

public class OrderEditAndExecuteManagerDE extends OrderEditAndExecuteManager {

	public IOrderDraftEditAndExcecute getOrderEditor(IOrderAddDraft orderDraft) {
		return new OrderDraftEditorAndExecutorDE(orderDraft);
	}

	public IOrderChangeOrCancel getOrderEditor(IOrder order, IOrderChangeDraft orderDraftChange) {
		return new OrderChangeOrCancelatorDE(order, orderDraftChange);
	}

	public IOrderChangeOrCancel getOrderEditor(IOrder order) {
		return new OrderChangeOrCancelatorDE(order);
	}

}
