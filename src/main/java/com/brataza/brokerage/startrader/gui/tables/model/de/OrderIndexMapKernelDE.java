/*
 * Turns order attributes into the values shown in order table cells. Attribute 16 becomes a
 * composed text, attributes 14, 61 and 111 get fixed handling, and every other code is passed
 * straight to order.get(attribute).
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BaseOrderImpl;
import com.brataza.brokerage.startrader.gui.panels.GuiMapper;
import com.brataza.brokerage.startrader.gui.tables.model.OrderIndexMapKernel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public class OrderIndexMapKernelDE extends OrderIndexMapKernel {
    
    public Object getCSValue(BaseOrder order, int attribute) {
        
	    StringBuffer orderTypeCellText = new StringBuffer();
		switch (attribute) {
			
			case 14 : {
					return "not implemented";

			}

		// order type: stop limit text and limit, comma separated
		case 16: {
			String cs = null;
			if (!order.getValue(6).equals("")) {
				cs = order.getLocalizedValue(6);
			} 
			String stoplimit = null;
			if (!order.getValue(383).equals("")) {
				GuiMapper mapper = OSGiServices.get(GuiMapper.class);
				String key = mapper.mapToOrderModelGui(order);
				ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
				CSValue stoplimitDeCs = factory.getCSValueObjectWithoutException(392, key, false);				
				if (stoplimitDeCs != null) {
					stoplimitDeCs.modify(order.get(0));
				}
				stoplimit = (stoplimitDeCs != null && !stoplimitDeCs.isNull()) ? stoplimitDeCs.getLocalizedValue() : null;
			}
	
			if (stoplimit != null) {
				orderTypeCellText.append(stoplimit);
			}
			if (stoplimit != null && cs != null) {
				orderTypeCellText.append(", ");
			}
			if (cs != null) {
				orderTypeCellText.append(cs);
			}
			return orderTypeCellText.toString();
		}				

		case 61:
			// Attribute 61 shows the value of attribute 5.
			return order.get(5);

		case 111:
			// The order must be a BaseOrderImpl here, or the cast fails.
			return ((BaseOrderImpl) order).getCancelableValue();
				
	    default : {
				return order.get(attribute);				
	        }
	    }
	}
}
