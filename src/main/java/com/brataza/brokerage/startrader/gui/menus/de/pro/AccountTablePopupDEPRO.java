/*
 * Reuses the account table popup's entries through the inherited fill step, then adds the
 * "CopyBasePanelAction" entry once those are in place.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.de.AccountTablePopupDE;
import com.brataza.brokerage.startrader.gui.tables.AccountTable;

public class AccountTablePopupDEPRO extends AccountTablePopupDE
{
	public AccountTablePopupDEPRO(AccountTable sc)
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
