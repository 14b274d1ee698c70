/*
 * Contract for panels that show an OTC quote, set their background and clear it.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface OTCQuotePanel {
   void setBackgroundColor(ICSValue value);

   void updateQuote(IOTCQuote quote);

   IOTCQuote getOTCQuote();

   void clear();
}
