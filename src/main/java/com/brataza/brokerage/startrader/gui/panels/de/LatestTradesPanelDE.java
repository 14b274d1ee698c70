/*
 * Supplies the German column layout for the latest-trades panel, pairing each label key with a
 * field index.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.panels.LatestTradesPanel;

public class LatestTradesPanelDE extends LatestTradesPanel {

  /*
   * (non-Javadoc)
   * 
   * @see com.brataza.brokerage.startrader.gui.panels.LatestTradesPanel#initHeader()
   */
  protected void initHeader() {
    // The integers are field indices, not positions; getDateTimeIndex must keep returning the
    // index paired with watchlist.lasttime.
    header = new Object[][] { { "watchlist.bidvolume", new Integer(2) },
        { "watchlist.bid", new Integer(1) },
        { "watchlist.ask", new Integer(3) },
        { "watchlist.askvolume", new Integer(4) },
        { "watchlist.last", new Integer(6) },
        { "watchlist.lastvolume", new Integer(10) },
        { "watchlist.lasttime", new Integer(7) }, // Zeit
        { "watchlist.today.volume", new Integer(8) } };
  }

  protected int getDateTimeIndex() {
    // field index of the last trade time (watchlist.lasttime)
    return 7;
  }
}
