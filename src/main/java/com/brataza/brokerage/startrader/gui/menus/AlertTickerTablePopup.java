/*
 * Context menu for an alert ticker table: a clear-table action is placed first, followed by
 * whatever the table popup superclass adds.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class AlertTickerTablePopup extends TableMenuPopup {
  public AlertTickerTablePopup(BaseTable t) {
    super(t);
  }
  
  protected void fillPopupMenu() {
    add(1, "ClearAlertTickerTableAction");
    super.fillPopupMenu();
  }
}
