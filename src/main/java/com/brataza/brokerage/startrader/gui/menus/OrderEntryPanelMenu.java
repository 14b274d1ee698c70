/*
 * Context menu for an order entry panel: the inherited panel entries come first, then a localized
 * configuration submenu holding table setup and table rename actions for the panel source.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.util.nls.NLS;

public class OrderEntryPanelMenu extends PanelMenuPopup {
  public OrderEntryPanelMenu(OrderEntryPanel p) {
    super(p);
  }
  
  protected void fillPopupMenu() {
    super.fillPopupMenu();
    
    SubMenu config = new SubMenu(NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.ConfigSubmenu"), this.source);
    config.add(1, "TableSetupAction");
    config.add(1, "UserTableRenameAction");
    add(config);
  }
}
