/*
 * Callback that receives a table change together with its push event.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

public interface PushTableListener
{
	public void valueChanged(PushTableModelEvent pushTableModelEvent);
}
