/*
 * Builds the popup menu for a security info panel: a clone entry first, then the entries inherited
 * from PanelMenuPopup, then a configuration submenu and a quote-key link item.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.actions.LinkWithQuoteKeySourceAction;
import com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.util.nls.NLS;

//
// SecurityInfoPanel Popup Menu
//
public class SecurityInfoPanelMenu extends PanelMenuPopup {
	public SecurityInfoPanelMenu(SecurityInfoPanel sourceParam) {
		super(sourceParam);
	}
	
	/**
	 * Fills in the popup menu with menu actions for the parent.
	 */
	protected void fillPopupMenu()
	{
		// Added before the call to super.fillPopupMenu, so this entry appears above the inherited
		// entries.
		add (1, "CloneUserPanelAction");
		
		super.fillPopupMenu();

		// Add submenu
		SubMenu submenu = new SubMenu(NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.ConfigSubmenu"), source);
		// The submenu was given the same source, so its named actions are registered against this
		// panel.
		submenu.add (1, "PanelConfigAction");
		submenu.add (1, "TableSetupAction");
		submenu.add (1, "UserTableRenameAction");
		add (submenu);
		
		// The cast requires the source panel to implement IQuoteKeyLinkListener; any other source
		// throws ClassCastException while the menu is being filled.
		add (new AcceleratedMenuItem (new LinkWithQuoteKeySourceAction(getSource(), (IQuoteKeyLinkListener)getSource())));
	}
}
