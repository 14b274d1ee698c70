package com.brataza.service.legacy.actionmanager.actions;

import javax.swing.Action;

/**
 * Extends Swing Action, so instances can back buttons and menu items.
 */
public interface IAction extends Action {
	/**
	 * Sets the action hook.
	 *
	 * @param hook the action hook
	 */
	void setActionHook(IActionHook hook);
	
	/**
	 * Gets the action hook.
	 *
	 * @return the action hook
	 */
	IActionHook getActionHook();
}
