/*
 * Callback for objects that accept a new OTC quote through updateQuote.
 */
package com.brataza.brokerage.startrader.gui.core.de;

import com.brataza.service.bm.marketdata.IOTCQuote;

public interface QuoteReceiverDE {

	void updateQuote(IOTCQuote newQuote);

}
