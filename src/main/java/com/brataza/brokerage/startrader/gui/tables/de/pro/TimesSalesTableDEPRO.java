/*
 * Times-and-sales table for DE-PRO that keeps the German table's behavior, supplies its own
 * highlight descriptor and replaces the column tooltip keys.
 */
package com.brataza.brokerage.startrader.gui.tables.de.pro;

import com.brataza.brokerage.startrader.gui.tables.TableDescriptor;
import com.brataza.brokerage.startrader.gui.tables.de.TimesSalesTableDE;

/**
 * Times-and-Sales-Tabelle fuer DE-PRO.
 * <br><br>
 */
public class TimesSalesTableDEPRO extends TimesSalesTableDE
{
  public TimesSalesTableDEPRO(String a_watchListName, String a_url)
  {
    super(a_watchListName, a_url);
  }

  protected TableDescriptor provideTableDescriptor()
  {
    // Returns the DE-PRO descriptor, which adds column 8 to the base highlighting.
    return TimesSalesTableDescriptorDEPRO.getInstance();
  }

  /**
   * This static initializer overwrites the inherited static tooltip array when the class is
   * initialized, so any code that reads COLUMN_TOOLTIP_KEYS afterwards sees these nine keys.
   */
  static
  {
    // Die Tooltiptexte der Columns
    COLUMN_TOOLTIP_KEYS = new String[] { 
                                        "watchlist.bidvolume.tooltip",
                                        "watchlist.bid.tooltip",                                          
                                        "watchlist.ask.tooltip",
                                        "watchlist.askvolume.tooltip",
                                        "watchlist.last.tooltip",
                                        "watchlist.lastvolume.tooltip",
                                        "watchlist.lasttime.tooltip",
                                        "watchlist.today.volume.tooltip",
                                        "watchlist.indikativer.price" };
  }
}
