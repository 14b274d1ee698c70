/*
 * Deletes the selected predefined orders. Each order is converted into a draft and removed through
 * the predefined orders service by the static delete, which can also be called on its own with any
 * order and parent component.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.tables.PredefinedOrdersTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.ui.UIService;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

public class PredefinedOrderDeleteAction extends OrderAction
{
	public PredefinedOrderDeleteAction()
	{
		super();		
		setResourceLevel(2);
		loadIcons("Del");
	}
	
    public int applicationActionPerformed(ActionEvent e) throws OrderException
    {
   	 	// The orders are read before the table selection is cleared.
   	 	Vector orders = getOrders();
   	 	((PredefinedOrdersTable)getOrderResource()).getTable().getSelectionModel().clearSelection();
   	 	
   	 	// Starts at 1 and becomes 2 as soon as any single delete fails; the remaining orders are
   	 	// still tried.
   	 	int rc = 1;
		for (Enumeration en = orders.elements(); en.hasMoreElements();)
		{
			Order inc = (Order)en.nextElement();
	   	 	if (delete(inc, getActionParent()) == 2) rc = 2;
		}
		
		return rc;
    }
    
    /**
     * Returns 1, or 2 when conversion or deletion throws OrderException, after the error is shown
     * relative to actionParent.
     */
    public static int delete(Order order, Component actionParent)
    {
    	int rc = 1;
    	
    	try
		{
			IPredefinedOrderDraft draftOrder = OSGiServices.get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(order);
			OSGiServices.get(IPredefinedOrdersService.class).deletePredefinedOrder(draftOrder);			
		}
		catch (OrderException ex)
		{
			OSGiServices.get(UIService.class).getMessageHandler().showError(ex, actionParent);
			rc = 2;
		}
		
		return rc;
    }
}
