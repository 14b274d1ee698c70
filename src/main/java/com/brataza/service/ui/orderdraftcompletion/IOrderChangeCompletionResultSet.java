/*
 * Bundles a change-or-cancel completion's outcome with the change draft and cancel draft that go
 * with it.
 */
package com.brataza.service.ui.orderdraftcompletion;

import com.brataza.service.bm.ordering.IOrderCancelDraft;
import com.brataza.service.bm.ordering.IOrderChangeDraft;

public interface IOrderChangeCompletionResultSet {
	public IOrderChangeCompletionResult getOperationResult();
	public IOrderChangeDraft getChangeDraft();
	public IOrderCancelDraft getCancelDraft();
}
