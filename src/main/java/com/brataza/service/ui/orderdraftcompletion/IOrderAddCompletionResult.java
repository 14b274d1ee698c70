/*
 * Outcome of completing an order add draft: accepted or cancelled.
 */
package com.brataza.service.ui.orderdraftcompletion;

public enum IOrderAddCompletionResult {
	OK,
	CANCEL
}
