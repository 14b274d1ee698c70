/*
 * Fills an order template with the inherited defaults. For a TradingLinePanel only, it also
 * applies the defaults of the BusinessModelConfiguration service.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

/**
 * For the trading line the order is additionally filled with the
 * defaults of the business model configuration.
 */
public class OrderTemplateActionDEPRO extends OrderTemplateAction
{

	protected void fillWithDefaults(OrderAttributes order, IOrderEditorPanel panel, boolean isChanging)
	{
		super.fillWithDefaults(order, panel, isChanging);
		
		if(panel instanceof TradingLinePanel)
		{
			// This runs after the inherited defaults with the same isChanging flag. Every other
			// panel type gets only the inherited defaults.
			OSGiServices.get(BusinessModelConfiguration.class).fillWithDefaults(order, isChanging);
		}
	}	
}
