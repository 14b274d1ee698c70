/*
 * Watchlist table context menu that passes five German action names to add, each with the argument
 * 1, and then calls the inherited fillPopupMenu to add the base entries.
 */
package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.gui.menus.WatchlistTablePopup;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class WatchlistTablePopupDE extends WatchlistTablePopup
{
  public WatchlistTablePopupDE(BaseTable table)
  {
    super(table);
  }

  @Override
  protected void fillPopupMenu()
  {
    add(1, "WatchlistTableInsertAction");
    add(1, "WatchlistTableDeleteAction");
    add(1, "DefineWatchlistTemplateAction");
    add(1, "WatchlistTableImportAction");
    add(1, "DeaktivateSelectionAction");

    super.fillPopupMenu();
  }
}
