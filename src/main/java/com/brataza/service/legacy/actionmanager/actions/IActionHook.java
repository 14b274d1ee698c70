/*
 * Callbacks an IAction's hook supplies around performing, plus a canPerform query.
 */
package com.brataza.service.legacy.actionmanager.actions;

public interface IActionHook {
	
	void checkBeforeActionPerformed(final IAction source);
	
	void checkAfterActionPerformed(final IAction source);
	
	boolean canPerform();
}
