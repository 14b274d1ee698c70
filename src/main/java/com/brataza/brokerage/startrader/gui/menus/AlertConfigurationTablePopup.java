/*
 * Context menu for an alert configuration table that places five named alert actions (activate,
 * deactivate, audible, mute, delete) ahead of the entries the superclass adds.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class AlertConfigurationTablePopup extends TableMenuPopup {
  public AlertConfigurationTablePopup(BaseTable t) {
    super(t);
  }
  
  protected void fillPopupMenu() {
    add(1, "ActivateAlertsAction");
    add(1, "DeactivateAlertsAction");
    add(1, "SetAlertsAudibleAction");
    add(1, "MuteAlertsAction");
    add(1, "AlertDeleteAction");
    super.fillPopupMenu();
  }
}
