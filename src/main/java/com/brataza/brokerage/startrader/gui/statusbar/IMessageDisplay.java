/*
 * Accepts a status message with an importance flag, plus a parameterless check.
 */
package com.brataza.brokerage.startrader.gui.statusbar;

public interface IMessageDisplay {

	public void setMessage(final String message, final boolean importantInformation);
	
	public void check();
	
}
