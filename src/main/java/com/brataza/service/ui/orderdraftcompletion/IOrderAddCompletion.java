/*
 * Contract for finishing an order add draft, returning OK or CANCEL.
 */
package com.brataza.service.ui.orderdraftcompletion;

public interface IOrderAddCompletion extends IOrderCompletion {
	public IOrderAddCompletionResult completeOrderAddDraft(boolean confirmationNeeded);
}
