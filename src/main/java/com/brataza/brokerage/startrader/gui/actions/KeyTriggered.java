package com.brataza.brokerage.startrader.gui.actions;

/**
 * Some actions should be triggered by keyStrokes. This interface allows an action to 
 * declare the keycodes it can react on.
 */
public interface KeyTriggered {
	
	/**
	 * returns that id of the key triggering this action 
	 */
	public int getKeyID();
	
	/**
	 * returng true if the key event should be consumed
	 */
	public boolean consume();
}
