/*
 * Adds nothing to IOrderAction; the interface type alone sets it apart.
 */
package com.brataza.service.legacy.actionmanager.actions.order;

public interface IJoinOrderAction extends IOrderAction {
	
}
