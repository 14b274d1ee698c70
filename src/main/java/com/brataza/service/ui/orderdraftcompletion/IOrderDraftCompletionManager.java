/*
 * Factory handing out completions: one for an order add draft, and change-or-cancel completions
 * for an existing order, with or without a prepared change draft.
 */
package com.brataza.service.ui.orderdraftcompletion;

import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;
import com.brataza.service.bm.orders.IOrder;

public interface IOrderDraftCompletionManager {
	public IOrderAddCompletion getOrderAddCompletion(IOrderAddDraft orderAddDraft);
	public IOrderChangeOrCancelCompletion getOrderChangeCompletion(IOrder iOrder, IOrderChangeDraft orderChangeDraft);	
	public IOrderChangeOrCancelCompletion getOrderChangeOrCancelCompletion(IOrder iOrder);
}
