/*
 * Extends the account panel menu: the inherited fill step runs first, and then the
 * "CopyBasePanelAction" entry is added to the same menu.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.AccountPanelMenu;
import com.brataza.brokerage.startrader.gui.panels.AccountPanel;

public class AccountPanelMenuDEPRO  extends AccountPanelMenu
{
	public AccountPanelMenuDEPRO(AccountPanel parent)
	{
		super(parent);
	}
	
	@Override
	protected void fillPopupMenu()
	{
		super.fillPopupMenu();
		add(1,"CopyBasePanelAction");	
	}
}
