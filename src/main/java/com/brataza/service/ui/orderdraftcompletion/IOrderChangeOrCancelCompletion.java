/*
 * Completion for an order change draft, returning outcome plus drafts.
 */
package com.brataza.service.ui.orderdraftcompletion;

public interface IOrderChangeOrCancelCompletion extends IOrderCompletion {
	public IOrderChangeCompletionResultSet completeOrderChangeDraft(boolean confirmationNeeded);
}
