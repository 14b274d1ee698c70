/*
 * The submenu rebuilds its entries each time it is shown. It adds one transfer action for each
 * visible, editable watchlist table, or a disabled placeholder when there is none, and clears
 * itself when hidden.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.actions.TransferInWatchlistTableAction;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.util.Enumeration;

import javax.swing.JMenuItem;

//
// Watchlist tables sub menu.
//
public class WatchlistTablesSubMenu extends SubMenu {
	//
	// Creates an instance of this class.
	//
	public WatchlistTablesSubMenu(IBasePanel _ibp) {
		super(NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.WatchlistTablesSubmenu"), _ibp);
	}

	//
	// Sets the visibility of the popup menu.
	//
	public void setPopupMenuVisible(boolean visible) {
		if (visible) {
			// Clearing first keeps entries from building up over repeated openings.
			removeAll();
			boolean empty = true;

			Enumeration panels =
				OSGiServices.get(IPanelManager.class).getPanels();

			while (panels.hasMoreElements()) {
				BasePanel panel =
					(BasePanel) panels.nextElement();

				// A panel is listed only if it is visible, is a WatchlistTable and is editable.
				if (panel.isPanelVisible() && (panel instanceof WatchlistTable) && ((WatchlistTable) panel).isEditable()) {
					add(new TransferInWatchlistTableAction((WatchlistTable) panel));
					empty = false;
				}
			}

			// The placeholder is added and then disabled, so an empty submenu still shows
			// something but cannot be chosen.
			if (empty) {
				JMenuItem menuItem = new JMenuItem(NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.empty"));
				add(menuItem);
				menuItem.setEnabled(false);
			}

			// Set font for all items
			setFont(this.getFont(), this.getPopupMenu().getComponents());
		} else {
			removeAll();
		}

		// call setEnabled recursive for all components
		setEnabled();
		
		// The entries are built and their actions' enabled state refreshed before this call, so
		// the popup opens showing the current list.
		super.setPopupMenuVisible(visible);
	}
}
