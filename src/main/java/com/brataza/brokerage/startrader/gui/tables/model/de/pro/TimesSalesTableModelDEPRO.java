package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.model.TimesSalesTableModel;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

/**
 * Times and sales model with a ninth column for the indicative price.
 */
public class TimesSalesTableModelDEPRO extends TimesSalesTableModel {
  /**
   * Must equal the position of "watchlist.indikativer.price" in COLUMN_KEYS, which is 8.
   */
  public static final int INDICATIVE_PRICE = 8;
  static {
    // Reassigns the static COLUMN_KEYS when this class loads, so every reader of that field sees
    // nine keys.
    COLUMN_KEYS = new String[]{"watchlist.bidvolume",
    "watchlist.bid",
    "watchlist.ask",
    "watchlist.askvolume",
    "watchlist.last",
    "watchlist.lastvolume",
    "watchlist.lasttime",
    "watchlist.today.volume",
    "watchlist.indikativer.price"};
  }
  
  /**
   * @see com.brataza.brokerage.startrader.gui.tables.model.TimesSalesTableModel#createTimesSalesTablePushEntry(com.brataza.service.bm.marketdata.push.IFirstLevel)
   * @param quote The quote of the security for which the TimesSalesTablePushEntry shall be created
   * @return The created TimesSalesTablePushEntry containing the actual quote
   * Returns an instance of TimesSalesTablePushEntryDEPRO
   */
  protected TimesSalesTablePushEntry createTimesSalesTablePushEntry(IFirstLevel quote) {
      return new TimesSalesTablePushEntryDEPRO(quote);
  }
  
    /**
     * A TimesSalesTablePushEntry that additionally holds the indicative price
     */
    protected static class TimesSalesTablePushEntryDEPRO extends TimesSalesTablePushEntry {
      protected TimesSalesTablePushEntryDEPRO( IFirstLevel quote) {
          super(quote);
      }

      protected void init( IFirstLevel quote ) {
        super.init(quote);
        // Cleared first, so a quote without an indicative price leaves the cell null.
        quoteValues[INDICATIVE_PRICE] = null;
        if (quote.getIndicativePrice() != null) {
            // The trend reset acts only on the cloned value, not on the quote's own indicative
            // price.
            quoteValues[INDICATIVE_PRICE] = (PushCSValue) quote.getIndicativePrice().cloneObject();
            quoteValues[INDICATIVE_PRICE].setIncDecTrend(0);
        }
      }
    }
}
