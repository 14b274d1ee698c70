/*
 * Outcome of a change-or-cancel completion: change, delete, or abandon the operation.
 */
package com.brataza.service.ui.orderdraftcompletion;

public enum IOrderChangeCompletionResult {
	ORDER_CHANGE,
	ORDER_DELETE,
	OPERATION_CANCEL
}
