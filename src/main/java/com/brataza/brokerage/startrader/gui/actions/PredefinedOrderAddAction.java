/*
 * Saves the current order as a predefined order. getOrder takes the order from the resource given
 * to the constructor, or else from the active formular of the order entry panel.
 * applicationActionPerformed fills fields 19 and 56 when they are empty, converts the order into a
 * draft, hands the draft to the predefined orders service and shows a status message. actionEnd
 * reports the status back to whichever source getOrder used, so the or field decides both paths.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.statusbar.IMessageDisplay;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

public class PredefinedOrderAddAction extends NoScopedAction
{
	/**
	 * When null, the order comes from the order entry panel's active formular; otherwise it comes
	 * from this resource.
	 */
	protected BaseOrderResource or = null; 
	/**
	 * Set only by getOrder on the formular path and read again by actionEnd, so when or is null
	 * getOrder must run before actionEnd.
	 */
	protected OrderEditorFormular formular;
	
	public PredefinedOrderAddAction()
	{		
		super();
	}
	
	public PredefinedOrderAddAction(BaseOrderResource or)
	{	
		super();	
		this.or = or;
	}
	
	public int applicationActionPerformed(ActionEvent e) throws OrderException
	{				
		BusinessModel bm = BusinessModel.getInstance();
		Object o = null;
		
		BaseOrder order = getOrder();
		
		// Any exception while resolving field 19 from security info is swallowed, so the order is
		// still saved with that field left empty.
		try
		{		
			/** If this field is not part of this order, try to resolve it from 
			 * security information data.
			 */ 			
			if (order.isNull(19))	
			{						
				order.copyFrom(19, OSGiServices.get(ISecurityInfoManager.class).getSecurityInfo(OSGiServices.get(ISecurityInfoManager.class).createSecurityData(order), 2));
			}
		}
		catch (Exception ex) {}
		
		// Set an empty value, if none is defined
		CSValue cs = order.get(56);
		// A null field 56 is given an empty string; a CSValueException from setValue is ignored
		// and the save goes on.
		if (cs.isNull())
		{			
			try 
			{
				cs.setValue("");
			}
			catch (CSValueException e1) {}
		}
		
		IPredefinedOrderDraft draftOrder = OSGiServices.get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(order);
		OSGiServices.get(IPredefinedOrdersService.class).addPredefinedOrder(draftOrder);
		
		Object[] replacers = new Object[1];
		// The localized value of field 13 is the only placeholder argument of the status message.
		replacers[0] = order.getLocalizedValue(13);
		
		// fetch may give null, which is checked; then no message is shown, but the action still
		// returns 1.
		IMessageDisplay msg = OSGiServices.fetch(IMessageDisplay.class);
		if (msg != null) msg.setMessage(NLS.getNLS("order.add.predefined", replacers), false);
		
		return 1;
	}
	
	protected BaseOrder getOrder() throws OrderException
	{
		BaseOrder order = null;
		
		if (or == null)
		{
			formular = OrderEntryPanel.getEntryPanel().getActiveFormular();			                                                           			
			order = formular.getOrderDisplaySet().getOrder();
		}
		else
		{
			order = or.getOrder();
		}
		
		return order;
	}
	
	protected boolean canPerform()
	{
	   return true;	
	}
	
	/**
	 * Sends the status to the same source that getOrder read the order from.
	 */
	protected void actionEnd(int status)
	{
		if (or == null)
		{
			formular.getOrderDisplaySet().operationExecuted(this, status);	
		}
		else
		{
			or.operationExecuted(this, status);
		}
	}
}
