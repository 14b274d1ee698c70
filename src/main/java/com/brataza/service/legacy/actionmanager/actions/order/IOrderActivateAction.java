/*
 * Empty IOrderAction subtype; any implementation gets only the inherited methods.
 */
package com.brataza.service.legacy.actionmanager.actions.order;

public interface IOrderActivateAction extends IOrderAction {
	
}
