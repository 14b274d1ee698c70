/*
 * Inherits IOrderAction's orders and widget setters without declaring new members.
 */
package com.brataza.service.legacy.actionmanager.actions.order;

public interface IOpenOrderDeleteAndPredefineAction extends IOrderAction {
	
}
