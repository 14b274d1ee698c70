/*
 * Extends the news table with a column holding each entry's security code, and builds a quote key
 * for a row from that code. The exchange for the key is guessed from the exchange symbol the row
 * holds in column 5, using a default exchange lookup for "DE" when the symbol is empty or cannot
 * be set. getQuoteKey reads both columns through getValueAt and calls the CSValue overload of
 * getBestGuessStockExchangeId, which hands the plain symbol to the String overload.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.tables.model.NewsTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.news.INewsEntry;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;

public class NewsTableModelDE extends NewsTableModel {
	
	private static Logger logger = Logger.getLogger(NewsTableModelDE.class.getName()); 
    public static final int SECURITY_WKN = 6;
	
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		INewsEntry entry = entries.get(rowIndex);
		switch (columnIndex) {
			case SECURITY_WKN:
				return entry.get(ICSSecurityCode.class);
			default:
				return super.getValueAt(rowIndex, columnIndex);
		}
	}

    /**
     * @see com.brataza.brokerage.startrader.gui.tables.model.NewsTableModel#getQuoteKey(int)
     */
    public IQuoteKey getQuoteKey(int row) {
        IQuoteKey quoteKey = null;
        // Both values are cast to CSValue. The exchange guess is computed even when the code is
        // missing, but a key is only requested when the code is present and non-null; otherwise
        // the method returns null.
        CSValue wkn = (CSValue) getValueAt(row, SECURITY_WKN);
        // column 5 holds the stock exchange symbol
        CSValue suggestedStockExchangeId = getBestGuessStockExchangeId((CSValue) getValueAt(row, 5)); 
        if (wkn != null && !wkn.isNull()) {
            IQuoteKeyFactory keyfac = OSGiServices.get(IQuoteKeyFactory.class);
            quoteKey = keyfac.getQuoteKey(wkn, null, suggestedStockExchangeId); 
        }
        return quoteKey;
    }
    
    
    public CSValue getBestGuessStockExchangeId(CSValue symbolBoersen) {
        ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
        // 8: stock exchange id
        CSValue result = factory.getCSValueObject(8);
        
        try {
            String symbol = null;
            // A null or null-valued symbol goes to the String overload as null and so selects the
            // "DE" default.
            if ((symbolBoersen == null) || symbolBoersen.isNull()) {
                symbol = null;
            } else {
                symbol = symbolBoersen.getSystemValue();
            }            
            String id = getBestGuessStockExchangeId(symbol);
            // A CSValueException from setting the id is swallowed, and result is returned without
            // the id.
            result.setValue(id);
        } catch (CSValueException e) {
        }
        return result;
    }
    
    public String getBestGuessStockExchangeId(String symbolBoersen)  {
        if(symbolBoersen == null) {
            return OSGiServices.get(StockExchangeServiceDE.class).getDepotStock("DE");
        }
        ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
        // 56: stock exchange symbol
        CSValue symbolCS = factory.getCSValueObject(56);
        try {
            // A symbol the type-56 value rejects is logged at level 1 and falls back to the same
            // "DE" default as a null symbol.
            symbolCS.setValue(symbolBoersen);
        } catch (CSValueException e) {
            logger.log(1, e);
            return OSGiServices.get(StockExchangeServiceDE.class).getDepotStock("DE");
        }
        return OSGiServices.get(StockExchangeServiceDE.class).getDepotStock(symbolCS);
    }

}
