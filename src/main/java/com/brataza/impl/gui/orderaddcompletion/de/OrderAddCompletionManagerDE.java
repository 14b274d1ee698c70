/*
 * Factory for DE completions: an order-add draft yields an OrderAddCompletionDE, and both change
 * requests yield an OrderChangeOrCancelCompletionDE.
 */
package com.brataza.impl.gui.orderaddcompletion.de;

import com.brataza.impl.gui.orderaddcompletion.OrderAddCompletionManager;
import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.ui.orderdraftcompletion.IOrderAddCompletion;
import com.brataza.service.ui.orderdraftcompletion.IOrderChangeOrCancelCompletion;

public class OrderAddCompletionManagerDE extends OrderAddCompletionManager {

	@Override
	public IOrderAddCompletion getOrderAddCompletion(IOrderAddDraft orderDraft) {
		return new OrderAddCompletionDE(orderDraft);
	}

	@Override
	public IOrderChangeOrCancelCompletion getOrderChangeCompletion(IOrder order, IOrderChangeDraft orderDraft) {
		return new OrderChangeOrCancelCompletionDE(order, orderDraft);
	}

	@Override
	public IOrderChangeOrCancelCompletion getOrderChangeOrCancelCompletion(IOrder order) {
		// With a null draft, the completion converts the existing order itself instead of a change
		// draft when it runs.
		return new OrderChangeOrCancelCompletionDE(order, null);
	}

}
