/*
 * Adapts the generic column-to-order mapping for the DE orders. mapColumnToIndex hides columns 384
 * to 389 by returning -1 when the order type in column 383 does not use them. getValueByColumn
 * reads four extra columns from IOrderDE and passes every other column to the superclass.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.gui.panels.GuiMapperImpl;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.core.clientcore.csvalues.CSValue;

public class GuiMapperImplDE extends GuiMapperImpl {
	
	public int mapColumnToIndex(BaseOrder order, int column) {
		int index = column;
		
		// mapping for columns 384 to 389, depending on the order type
		CSValue colVal = order.get(383);
		// With no order type value, every column maps to itself.
		if (colVal == null) {
			return index;
		}
		
		String orderTypeId = colVal.getSystemValue();
		// Columns outside 384 to 389 fall through unchanged. For example, column 387 stays 387 for
		// "TSL" and becomes -1 for "SL".
		switch (index) {
		case 384:
			if (!("M".equals(orderTypeId) 
					|| "L".equals(orderTypeId) 
					|| "OSL".equals(orderTypeId)
					|| "OSM".equals(orderTypeId))) {
				index = -1;
			}
			break;
			
		case 385:
			if (!("OSL".equals(orderTypeId) 
					|| "OSM".equals(orderTypeId)
					|| "SL".equals(orderTypeId)
					|| "SM".equals(orderTypeId)
					|| "TSL".equals(orderTypeId)
					|| "TSM".equals(orderTypeId))) {
				index = -1;
			}
			break;

		case 386:
			if (!("SL".equals(orderTypeId) 
					|| "SM".equals(orderTypeId)
					|| "OSL".equals(orderTypeId)
					|| "OSM".equals(orderTypeId))) {
				index = -1;
			}
			break;

		case 387:
		case 389:
			if (!("TSL".equals(orderTypeId) 
					|| "TSM".equals(orderTypeId))) {
				index = -1;
			}
			break;

		case 388:
			if (!("TSM".equals(orderTypeId) 
					|| "TSL".equals(orderTypeId))) {
				index = -1;
			}
			break;

			
		}

		
		return index;
	}

	@Override
	public Object getValueByColumn(IOrder order, int colm) {
		
		switch (colm) {
		    // These four columns need the order to implement IOrderDE; otherwise the cast throws
		    // ClassCastException.
		    case 6                 : return ((IOrderDE)order).getAuctionTrading();
          	case 60                : return ((IOrderDE)order).getExecutionQuote();
        	case 124               : return ((IOrderDE)order).getLimitToken();
        	case 293               : return ((IOrderDE)order).getDrippingQuantity();

		}

		return super.getValueByColumn(order, colm);
	}

	
	
}
