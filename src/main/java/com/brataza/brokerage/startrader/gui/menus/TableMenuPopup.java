/*
 * Table popups add a configuration submenu after the inherited entries. Which configuration
 * entries appear depends on the table's multi-configuration, sort and filter capabilities.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.util.nls.NLS;

//
// An instance of this class represents a table popup menu.
//
public abstract class TableMenuPopup extends PanelMenuPopup {
	//
	// Creates an instance of this class.
	//
	public TableMenuPopup(BaseTable tableParam) {
		super(tableParam);
	}

	public SubMenu createConfigPopup() {
		SubMenu subMenu = new SubMenu(NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.ConfigSubmenu"), source);
		// Relies on the source being a BaseTable, as the constructor requires.
		BaseTable table = (BaseTable) source;

		// The configuration management entries need both multi-configuration support and an
		// editable configuration set.
		if (table.isMultiConfigurationSupported() && table.isMultiConfigurationsSetEditable()) {
			subMenu.add(1, "AddTableConfigurationAction");
			subMenu.add(1, "ManageTableConfigurationsAction");
		}
		
		subMenu.add(1, "TableColumnConfigAction");

		if (table.isSortTable())
			subMenu.add(1, "TableConfigAction");
		if (table.isFilterTable())
			subMenu.add(1, "AllFilterToPutBackAction");
		subMenu.add(1, "TableSetupAction");
		subMenu.add(1, "ColorConfigAction");
		subMenu.add(1, "UserTableRenameAction");
		return subMenu;
	}

	/**
	 * Entries a subclass adds before calling this method appear above the inherited entries;
	 * entries added after it appear below the configuration submenu.
	 */
	protected void fillPopupMenu() {

		super.fillPopupMenu();

		// Add config submenu
		add(createConfigPopup());

	}
	
}
