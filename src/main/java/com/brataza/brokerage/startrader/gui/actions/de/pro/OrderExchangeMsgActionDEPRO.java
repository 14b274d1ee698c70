/*
 * Reloads an order's details, exchange messages included, through BusinessModelDEPRO. It then
 * refreshes the exchange-message table of an OrderPanelDEPRO. setOrderPanel captures the panel and
 * its current order once. applicationActionPerformed runs getOrdersDetail through runOrdersDetail
 * and refreshes the table only when the result is 1. Missing fields are shown to the user as an
 * error, while other failures are only logged.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.pro.BusinessModelDEPRO;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.panels.OrderPanel;
import com.brataza.brokerage.startrader.gui.panels.de.pro.OrderPanelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.de.OrderMessagesTableDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.com.MissingFieldsException;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassifiedException;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JTable;

public class OrderExchangeMsgActionDEPRO extends NoScopedAction
{
	private static Logger exchangeMsgLogger = Logger.getLogger(OrderExchangeMsgActionDEPRO.class.getName());
	
	/**
	 * Both fields stay null until a panel of type OrderPanelDEPRO is set. The order is read from
	 * the panel at that moment and is not read again on each action.
	 */
	OrderPanelDEPRO orderPanel = null;
	BaseOrder order = null;
	
	public OrderExchangeMsgActionDEPRO(OrderPanel orderPanel)
	{
		setOrderPanel(orderPanel);		
	}

	public void setOrderPanel(OrderPanel orderPanel)
	{
		// Panels of other types are ignored and leave both fields unchanged. If getOrder fails,
		// the panel is still replaced, but the order keeps its previous value.
		if(orderPanel instanceof OrderPanelDEPRO)
		{
			this.orderPanel = (OrderPanelDEPRO)orderPanel;
			
			try 
			{
				this.order = this.orderPanel.getOrder();
			}
			catch (OrderException e) 
			{
				exchangeMsgLogger.log(1, e);
			}
		}		
	}
	
	public OrderPanelDEPRO getOrderPanel()
	{
		return orderPanel;
	}

	protected int applicationActionPerformed(ActionEvent ev) throws Exception
	{
		int result = runOrdersDetail();

		if(result == 1)
		{
			refreshExchangeMessages();
		}
		
		return result;
	}

	/**
	 * Sucht Auftragsdetails zum aktuellen Auftrag.
	 * 
	 * @return das Ergebnis von getOrdersDetail().
	 */
	private int runOrdersDetail() 
	{
		// The result starts at 1, so a logged exception still yields 1 and the table refresh still
		// runs afterwards.
		int action = 1;
		
		try
		{
			action = getOrdersDetail();
		} 
		catch (OrderException e) 
		{
			exchangeMsgLogger.log(1, e);
		} 
		catch (ClassifiedException e)
		{
			exchangeMsgLogger.log(1, e);
		}
		
		return action;
	}

	
	/**
	 * Aktualisiert die Auftragsdetails samt Börsenmeldungen im Business Model.
	 */
	protected int getOrdersDetail() throws ClassifiedException
	{
		int action = 1;
		MissingFieldsException missingFieldsException = null;
						
		BusinessModelDEPRO businessModelDEPRO = (BusinessModelDEPRO) BusinessModel.getInstance();

		try
		{
			try
			{
				// A MissingFieldsException is held instead of being thrown, so its error dialog
				// appears only after the call returns. Such a run still returns 1.
				businessModelDEPRO.updateOrderDetailsWithExchangeMsg(order, getCancelTrigger());
			}
			catch(MissingFieldsException mfe)
			{
				missingFieldsException = mfe;
			}
		}
		catch(ClassifiedException e)
		{
			exchangeMsgLogger.log(1, e);
			// Returning 4 makes applicationActionPerformed skip the table refresh.
			action = 4;
		}

		if(action == 1)
		{
			if(missingFieldsException != null)
			{
				OSGiServices.get(UIService.class).getMessageHandler().showError(missingFieldsException, orderPanel);
			}
		}
	
		return action;
	}
	
	private void refreshExchangeMessages()
	{	
		if(orderPanel != null)
		{	
			JComponent _component = orderPanel.getExchangeMessages();
			
			// Nothing is refreshed unless the component is an OrderMessagesTableDE and an order is
			// known.
			if((Object)_component instanceof OrderMessagesTableDE && order != null)
			{
				OrderMessagesTableDE _orderMessagesTable = (OrderMessagesTableDE)(Object)_component;
				JTable _jTable = _orderMessagesTable.getMessageTable();
				
				_orderMessagesTable.setOrder(order);
				
				_jTable.revalidate();
			}
		}
	}
}
