/*
 * Declares nothing beyond IOrderAction, so it is a pure type marker.
 */
package com.brataza.service.legacy.actionmanager.actions.order;

public interface IOrderDeactivateAction extends IOrderAction {
	
}
