/*
 * Builds the context menu for an account panel: a refresh entry comes first, the inherited panel
 * entries follow, and a localized configuration submenu with table setup and rename entries closes
 * the menu.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.panels.AccountPanel;
import com.brataza.util.nls.NLS;

public class AccountPanelMenu extends PanelMenuPopup {
  public AccountPanelMenu(AccountPanel p) {
    super(p);
  }
  
  protected void fillPopupMenu() {
    add(1, "RefreshSelectedAction");
    super.fillPopupMenu();
    SubMenu config = new SubMenu(NLS.getNLS("com.brataza.brokerage.startrader.gui.menus.ConfigSubmenu"), this.source);
    config.add(1, "TableSetupAction");
    config.add(1, "UserTableRenameAction");
    add(config);
  }
}
