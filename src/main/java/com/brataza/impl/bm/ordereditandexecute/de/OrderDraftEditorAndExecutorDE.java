/*
 * Makes a pending authorization force the editor open when a new order draft is added.
 */
package com.brataza.impl.bm.ordereditandexecute.de;

import com.brataza.impl.bm.ordereditandexecute.OrderDraftEditorAndExecutor;
import com.brataza.service.bm.ordering.IOrderAddDraft;

public class OrderDraftEditorAndExecutorDE extends OrderDraftEditorAndExecutor {

	OrderDraftEditorAndExecutorDE(IOrderAddDraft orderDraft) {
		super(orderDraft);
	}

	@Override
	protected boolean editorRequired() {
		// True when the session needs authorization and the draft still has no TAN.
		return super.editorRequired() || AuthorizationCheck.isAuthorizationRequired(orderDraft);
	}

}
