/*
 * Copies DE order attributes back into UI OrderAttributes. It adds the limit token, execution
 * quote and clearing account to the base conversion, and fills a missing stock exchange name from
 * StockExchangeServiceDE.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.StockExchangeInfo;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.impl.bm.orderinfo.OrderReverseConverter;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;
import com.brataza.service.core.clientcore.csvalues.CSValue;

/**
 * Reverse converter for DE category
 *
 * @param <OAT> Type of OrderAttributes
 */
public class OrderReverseConverterDE<OAT extends IOrderAttributesDE> extends OrderReverseConverter<OAT> {

    @Override
    public void setAllAttributes(OAT deAttrs, OrderAttributes uiAttrs) {         
        // Base values are written first, so the DE fields below overwrite any that share an index.
        super.setAllAttributes(deAttrs, uiAttrs);
        
        // limit token
        if (!deAttrs.getLimitToken().isEmpty()) {
            // A non-empty token is stored as the text of its value; an empty one is stored as the
            // CS value itself, so attribute 124 keeps its empty state.
            uiAttrs.setValue(124, deAttrs.getLimitToken().getValue().toString());
        } else {
            uiAttrs.set(124, deAttrs.getLimitToken());
        }        
        
        // additional fields
        if (!deAttrs.getExecutionQuote().isEmpty() && !deAttrs.getExecutionQuote().isNull()) {
            // Attribute 60 is left untouched when the quote is empty or null.
            uiAttrs.setValue(60, deAttrs.getExecutionQuote().getValue().toString());
        }     
        
        saveCopy(9, deAttrs.getClearingAccount(), uiAttrs);
        
    }  
    
     
    
    @Override
    protected void fillStockExchange(OAT attrs, OrderAttributes uiAttrs) {
        super.fillStockExchange(attrs, uiAttrs);
        
        CSValue value = uiAttrs.get(18);
        // A name counts as missing when absent, null or blank after trimming ("  " gives length
        // 0). A present name is kept, and a null lookup result leaves the attribute as it was.
        if (value == null || value.isNull() || value.getSystemValue().trim().length() == 0) {
            StockExchangeInfo info = OSGiServices.get(StockExchangeServiceDE.class).getStockExchangeInfo(attrs.getStockExchange().getValue());

            if (info != null) {
                uiAttrs.setValue(18, info.getStockExchangeName().getSystemValue());
            }
        }
    }

}
