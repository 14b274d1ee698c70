/*
 * Order editor table whose column lookup depends on the order's stock exchange, so one model
 * column can be swapped for another per order.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.gui.tables.OrderEditorTable;
import com.brataza.lib.osgi.utilities.OSGiServices;

import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public abstract class OrderEditorTableDE extends OrderEditorTable
{
    public OrderEditorTableDE(TableModel dm, TableColumnModel cm)
    {
        super(dm, cm);
    }

    /**
     * Takes value 8 of the order as the exchange; if the StockExchangeServiceDE reports it as a
     * long-term limit exchange, a converted model index of 6 becomes 124, and every other index
     * stays as converted (a view column that converts to 7 stays 7). defaultEntity must not be
     * null.
     */
    protected int getColumnModelIndex(int viewIdx, BaseOrder defaultEntity)
    { 	    
  		String where = defaultEntity.getValue(8);
   
		boolean f = OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(where);
		int idx;
		
		if (f)
		{
		    idx = super.convertColumnIndexToModel(viewIdx);
		    
		    if (idx == 6)
		        idx = 124;
		}
		else
		{
		    idx = super.convertColumnIndexToModel(viewIdx);
		}
		return idx;
    
    }
}
