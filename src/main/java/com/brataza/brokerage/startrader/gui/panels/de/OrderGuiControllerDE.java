/*
 * Adjusts the editable fields that the DE order controller computes for an order according to the
 * order's price type. getInstance casts the shared OrderGuiController instance, so it fails with a
 * ClassCastException unless that instance is an OrderGuiControllerDE. "M" makes the limit
 * quotation editable, "SM" makes the stop-limit quotation editable only when the controller
 * supports the stop-limit/market switch for the order, and "L", "SL" or any other value leave the
 * fields as the controller returned them.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.EditableFieldsDE;
import com.brataza.brokerage.startrader.businessmodel.de.IEditableFieldsDE;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.gui.panels.OrderGuiController;
import com.brataza.lib.osgi.utilities.OSGiServices;

public class OrderGuiControllerDE extends OrderGuiController
{

	public static OrderGuiControllerDE getInstance()
	{
		return (OrderGuiControllerDE) OrderGuiController.getInstance();
	}


	@Override
	public IEditableFieldsDE getEditableFields(BaseOrder order)
	{
		OrderControllerDE orderController = OSGiServices.get(OrderControllerDE.class);
		EditableFieldsDE ef = (EditableFieldsDE) orderController.getEditableFields(order);
		// system value of the price type
		String priceType = order.getValue(383);
		if ("M".equals(priceType))
		{
			ef.setLimitQuotationEditable(true);
		}
		else if ("L".equals(priceType))
		{
		}
		else if ("SM".equals(priceType))
		{
			if (OSGiServices.get(OrderControllerDE.class).isStopLimitMarketSwitchSupported(order))
			{
				ef.setStopLimitQuotationEditable(true);
			}
		}
		else if ("SL".equals(priceType))
		{
		}
		return ef;
	}
}
