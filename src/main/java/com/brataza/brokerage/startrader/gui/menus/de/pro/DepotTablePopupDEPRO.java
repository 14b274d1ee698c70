/*
 * Depot table popup that keeps the parent popup's entries and adds "CopyBasePanelAction" after the
 * inherited fill step has run.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.de.DepotTablePopupDE;
import com.brataza.brokerage.startrader.gui.tables.DepotTable;

public class DepotTablePopupDEPRO extends DepotTablePopupDE
{
	
	public DepotTablePopupDEPRO(DepotTable dt)
	{
		super(dt);
	}
	
	@Override
	protected void fillPopupMenu()
	{
		super.fillPopupMenu();
		add(1,"CopyBasePanelAction");	
	}
}
