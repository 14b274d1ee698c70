/*
 * Depot history table: a HistoryTableDE built on its own new DepotHistoryModelDE.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.gui.tables.model.de.DepotHistoryModelDE;

public class DepotHistoryTableDE extends HistoryTableDE
{
   public DepotHistoryTableDE()
   {
      super(new DepotHistoryModelDE());
   }
}
