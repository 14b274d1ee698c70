/*
 * Popup for an alert configuration table that keeps its parent popup's entries and adds
 * "CopyBasePanelAction" after the parent has filled the menu.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.AlertConfigurationTablePopup;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class AlertConfigurationTablePopupDEPRO extends AlertConfigurationTablePopup
{
	public AlertConfigurationTablePopupDEPRO(BaseTable baseTable)
	{
		super(baseTable);
	}

	@Override 
	protected void fillPopupMenu()
	{
		super.fillPopupMenu();
		add(1,"CopyBasePanelAction");
	}
}
