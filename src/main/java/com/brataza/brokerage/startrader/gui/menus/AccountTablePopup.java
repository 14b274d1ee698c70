/*
 * Abstract popup base for account tables; it only hands the table to the table popup superclass.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.tables.AccountTable;

public abstract class AccountTablePopup extends TableMenuPopup {
  public AccountTablePopup(AccountTable t) {
    super(t);
  }
}
