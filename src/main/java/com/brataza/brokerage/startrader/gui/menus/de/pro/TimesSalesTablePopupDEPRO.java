/*
 * Times and sales table popup that keeps its parent's fill step and adds "CopyBasePanelAction"
 * once the parent has populated the menu.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.TimesSalesTablePopup;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class TimesSalesTablePopupDEPRO extends TimesSalesTablePopup
{
	
	public TimesSalesTablePopupDEPRO(BaseTable sc)
	{
		super(sc);
	}
	
	@Override
	protected void fillPopupMenu()
	{
		super.fillPopupMenu();
		add(1,"CopyBasePanelAction");
	}
}
