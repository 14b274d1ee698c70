/*
 * A member-less IOrderAction subtype, so its class can key createAction.
 */
package com.brataza.service.legacy.actionmanager.actions.order;

public interface IOpenOrderDeleteAction extends IOrderAction {
	
}
