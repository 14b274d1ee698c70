/*
 * Alert ticker table popup that calls the parent's fill step first and then adds
 * "CopyBasePanelAction", so the new entry follows the inherited ones.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.AlertTickerTablePopup;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class AlertTickerTablePopupDEPRO extends AlertTickerTablePopup
{

	public AlertTickerTablePopupDEPRO(BaseTable bt)
	{
		super(bt);
	}

	@Override 
	protected void fillPopupMenu()
	{
		super.fillPopupMenu();
		add(1,"CopyBasePanelAction");
	}
}
