package com.brataza.brokerage.startrader.gui.actions;

/**
 * Callback for querying if a certain action is given permission to proceed.
 *
 */
public interface ActionVeto {

	/**
	 * Query to verify that the given action may proceed
	 * and veto if necessary.
	 * 
	 * @param callee The action on behalf of which this tool asks.
	 * @return true, if action can proceed with work, false, if action should be vetoed.
	 */
	public boolean isActionAllowed(ApplicationAction callee);
}
