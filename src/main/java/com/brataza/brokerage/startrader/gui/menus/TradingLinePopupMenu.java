package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.util.nls.NLS;

/**
 * This class represents the popup menu of the traiding line panel.
 */
public class TradingLinePopupMenu extends PanelMenuPopup {

	/**
	 * @param tableParam The associated table.
	 */
	public TradingLinePopupMenu(BaseTable tableParam) {
		super(tableParam);
	}
	
	protected boolean shouldCreateExcelExport() {
		return false;
	}

	protected boolean shouldCreateOrderTemplate() {
		return false;
	}
	
	protected void fillPopupMenu() {
		// This config submenu has no sort, filter or color entries, because this class extends
		// PanelMenuPopup rather than TableMenuPopup.
		super.fillPopupMenu();

		// Add submenu
		SubMenu submenu = new SubMenu(NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.ConfigSubmenu"), source);
		submenu.add (1, "TableColumnConfigAction");
		submenu.add (1, "TableSetupAction");
		submenu.add (1, "UserTableRenameAction");
		add (submenu);
	}
}
