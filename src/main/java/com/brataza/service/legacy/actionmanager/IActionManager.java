/*
 * Creates an IAction instance for a requested IAction subtype class.
 */
package com.brataza.service.legacy.actionmanager;

import com.brataza.service.legacy.actionmanager.actions.IAction;

public interface IActionManager {
	
	IAction createAction(Class<? extends IAction> actionClazz);
	
}
