/*
 * An order history table model with six columns named by HISTORY_HEADER_KEYS. getValueOfEntry
 * serves the order number in column 4 and the master order number in column 5, and leaves other
 * columns to the parent.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.businessmodel.IHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.de.pro.IOrderHistoryAttributesDEPRO;
import com.brataza.brokerage.startrader.gui.tables.model.de.OrderHistoryModelDE;

public class OrderHistoryModelDEPRO extends OrderHistoryModelDE {
    public static final String[] HISTORY_HEADER_KEYS =
        new String[]{
            "order.history.amountTraded",
            "order.history.executionQuotation",
            "order.history.quotationCurrency",
            "order.history.quotationDate",
            "order.history.orderno",
            "order.history.masterorderno"
            };

    /**
     * Columns 4 and 5 must stay aligned with the last two header keys, orderno and masterorderno.
     */
    protected static final int ORDER_NUMBER = 4;

    protected static final int MASTER_ORDER_NUMBER = 5;
    
    public String[] createHeaderKeys(){
        return HISTORY_HEADER_KEYS;
    }
    
    public Object getValueOfEntry(IHistoryAttributes entry, int columnIndex) {
        // The cast runs before the switch, so every entry must be an IOrderHistoryAttributesDEPRO
        // even when a parent column is asked for.
        IOrderHistoryAttributesDEPRO orderHistoryAttributes =
            (IOrderHistoryAttributesDEPRO) entry;
        switch (columnIndex) {
            case ORDER_NUMBER :
                return orderHistoryAttributes.getOrderNumber();
            case MASTER_ORDER_NUMBER :
                return orderHistoryAttributes.getMasterOrderNumberDEPRO();
            default :
                return super.getValueOfEntry(entry, columnIndex);
        }
    }
}
