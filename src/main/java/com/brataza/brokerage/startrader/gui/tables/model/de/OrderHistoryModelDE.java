/*
 * Supplies the four order-history columns for executed amount, execution quotation, quotation
 * currency and quotation date. Header keys and values are matched by position: index i in
 * HISTORY_HEADER_KEYS labels the column that getValueOfEntry fills for attribute i.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.IHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.IOrderHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.gui.tables.model.OrderHistoryModel;

public class OrderHistoryModelDE extends OrderHistoryModel {
    
    /**
     * Array order must stay in step with the index constants 0 to 3 below.
     */
    public static final String[] HISTORY_HEADER_KEYS = { 
            "order.history.amountTraded",
            "order.history.executionQuotation",
            "order.history.quotationCurrency",
            "order.history.quotationDate",                    
        };    
    
    
    protected static final int EXECUTED_AMOUNT = 0;
    protected static final int QUOTATION = 1;
    protected static final int QUOTATION_CURRENCY = 2;
    protected static final int QUOTATION_DATE = 3;
    
    
	public String[] createHeaderKeys() {
        return HISTORY_HEADER_KEYS;
    }

	public void setHistory(Order order) {
		setHistory(order.getHistory());
	}
    
    
	public Object getValueOfEntry(IHistoryAttributes entry,
			int attribute) {
		// Each entry must be an IOrderHistoryAttributes. An attribute outside 0 to 3 gives null.
		IOrderHistoryAttributes histEntry = (IOrderHistoryAttributes)entry;
		switch (attribute) {
		case EXECUTED_AMOUNT : return histEntry.getShareAmountExecuted();
		case QUOTATION : return histEntry.getQuotation();
		case QUOTATION_CURRENCY : return histEntry.getQuotationCurrency();	
		case QUOTATION_DATE : return histEntry.getQuotationDate();
		}
		return null;
	}
    
}
