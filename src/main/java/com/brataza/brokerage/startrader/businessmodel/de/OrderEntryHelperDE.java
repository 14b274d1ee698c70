/*
 * Adds German-market behaviour to the order-entry helper and works on the editor panel, display
 * set and editor form passed to the superclass constructor. setManualQuoteState switches the
 * editor in and out of a manual-quote state by toggling fields, the add action and two named
 * application actions. orderTypeChanged restyles the buy/sell button for a new order type, and its
 * finally block always fixes the button's text colour. resetFieldValues rewrites default field
 * values when the selected stock exchange changes, depending on the kinds of the new and old
 * exchange. Services are looked up through OSGiServices on each call.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderEntryHelper;
import com.brataza.brokerage.startrader.gui.actions.IApplicationAction;
import com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IOrderEditorPanel;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;
import com.brataza.brokerage.startrader.gui.panels.OrderEditorFormular;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.IOTCQuote;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.nls.NLS;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.UIManager;

public class OrderEntryHelperDE extends OrderEntryHelper {

	/**
	 * <p>Helper Methode, um den Panel-Zustand auf 'Manual Quote' zurück zu setzen.</p>
	 */
	public void setManualQuoteState(boolean enable) {
	    // The flag is inverted because the setters take "active". With enable true, inputs, fields
	    // and the add action go inactive, while the reset and predefined-order actions are blocked
	    // with the un-inverted flag.
	    boolean disable = !enable;
	    
		orderEditorPanel.setInputAgreeable(disable);
		orderDisplaySet.setComponentActive(0, disable);
		orderDisplaySet.setComponentActive(56, disable);
		orderDisplaySet.setComponentActive(19, disable);
		
		orderDisplaySet.setComponentActive(3, disable);
		// Field content stays visible in both states; only the ability to edit it changes.
		orderDisplaySet.setComponentContentVisible(3, true);
		orderDisplaySet.setComponentActive(8, disable);
		orderDisplaySet.setComponentContentVisible(8, true);
		// Field 384 is overwritten with the factory object for 384 on both entering and leaving
		// the state, before its activity is toggled.
		orderDisplaySet.write(384, OSGiServices.get(ICSValueFactory.class).getCSValueObject(384, true));
		orderDisplaySet.setComponentActive(384, disable);
		orderEditorForm.setOtcQuoteInfoLine(disable);
		
		orderEditorForm.getOpenOrderAddAction().setEnabled(disable);
		
	
		// An action lookup by name can return null, so each action is changed only when found.
		IApplicationAction resetAction = OSGiServices.get(IActionManager.class).getActionByName("OrderResetAction");
		if (resetAction != null) {
			resetAction.setBlocked(enable);
		}
		IApplicationAction predefinedAction = OSGiServices.get(IActionManager.class).getActionByName("PredefinedOrderAddAction");
		if (predefinedAction != null) {
			predefinedAction.setBlocked(enable);
		}

	}

	/**
	 *  Konstruktor
	 */
	public OrderEntryHelperDE(IOrderEditorPanel orderEditorPanel, OrderDisplaySet orderDisplaySet, OrderEditorFormular orderEditorFormular) {
		super(orderEditorPanel, orderDisplaySet, orderEditorFormular);
	}

	@Override
	public void orderTypeChanged(String ordType, JButton buySellButton, IOTCQuote iOTCQuote, OpenOrderAddAction openOrderBuyAction) {		
		try {
			// A manual quote leaves its data in the OTC panel, so the panel is cleared before the
			// new type is applied.
			if (iOTCQuote != null && iOTCQuote.isManualQuote()) orderEditorForm.clearOTCPanel();

			ICSOrderType orderType;
			
			// If ordType cannot be resolved to a localized order type, the button gets the default
			// background and label and the action is enabled. The method then returns early, and
			// the finally block still sets the foreground.
			try {
				ICSValueFactory factory = OSGiServices.get(ICSValueFactory.class);
				orderType = factory.getLocalized(ICSOrderType.class, ordType);
			}
			catch (CSValueException ex) {
				// default
				buySellButton.setBackground(UIManager.getColor("Label.textBackground")); // $NON-NLS-1$
				buySellButton.setText(NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.OpenOrderAddAction")); // $NON-NLS-1$
				openOrderBuyAction.setEnabled();

				return;
			}
	
			
			OrderDisplaySetController controller = OSGiServices.get(OrderDisplaySetController.class);		
	
			 controller.adaptBuySellButton(orderType, buySellButton);
	
			// For the order type with system value "B", the initial order's reference object is
			// cleared if there is an initial order.
			if (orderType.getSystemValue().equals("B") && orderDisplaySet.getInitialOrder() != null) {
				orderDisplaySet.getInitialOrder().setReferenceObject(null);
			}
			openOrderBuyAction.setEnabled();
			orderEditorForm.changeOTCPanelBackground(orderType);
	    } finally {
	        // This runs after every path, including the early return and any exception. A light
	        // background gets black text, a dark one gets white, and a null background falls back
	        // to black.
	        Color bgColor = buySellButton.getBackground();
	        if (bgColor != null) {
	            // fix foreground
	            if (BasePanel.isWhiteForegroudFromBackground(bgColor)) {
	                buySellButton.setForeground(Color.white);
	            } else {
	                buySellButton.setForeground(Color.black);
	            }
	        } else {
	            buySellButton.setForeground(Color.black);
	        }
	    }
	}

	/**
	 * Setzt Felder als default für OTC.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void resetFieldValues(String newBoerse, String oldBoerse) {
		BusinessModelDE bm = (BusinessModelDE) BusinessModel.getInstance();
		String shortpos =  "FDS";
		CSValue bestens = OSGiServices.get(ICSValueFactory.class).getCSValueObject(7, true);
		CSValue limit = OSGiServices.get(ICSValueFactory.class).getCSValueObject(6, true);
		
		// The long-term-limit check comes first, so an exchange that is both long-term-limit and
		// OTC takes this branch and only field 6 is written.
		if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(newBoerse)) {
			orderDisplaySet.write(6, limit);
       
		} else if (OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(newBoerse)||shortpos.equals(newBoerse)||"IPO".equals(newBoerse)) {
		    orderDisplaySet.write(6, limit);         
			if(shortpos.equals(newBoerse)){
				CSValue limit1 = OSGiServices.get(ICSValueFactory.class).getCSValueObject(384, true);
				orderDisplaySet.write(384, limit1);
			}
			orderDisplaySet.write(7, bestens);	
			CSValue accountType = OSGiServices.get(ICSValueFactory.class).getCSValueObject(392, true);
			orderDisplaySet.write(392, accountType);
			
		} else {
		    
		   
			// The user's default validity is read before the checks below, whether or not it ends
			// up being written.
			CSValue userDefaultValidity = OSGiServices.get(OrderController.class).getUserDefaultValidityDate();

			// Leaving a long-term-limit exchange resets field 124 to the factory value.
			if (OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(oldBoerse)) {
				CSValue userDefaultAccountType = OSGiServices.get(ICSValueFactory.class).getCSValueObject(124, true);
				orderDisplaySet.write(124, userDefaultAccountType);
			}

			// Field 7 is restored only when the old exchange was one of the special kinds and the
			// field still holds the "bestens" default. For example, going from "IPO" to an
			// ordinary exchange with field 7 untouched writes the user default, but a value the
			// user changed is kept.
			if ((OSGiServices.get(StockExchangeServiceDE.class).isOTCStockExchange(oldBoerse)
				|| OSGiServices.get(StockExchangeServiceDE.class).isLongtermLimitStockExchange(oldBoerse)||
				"FDS".equals(oldBoerse)|| "IPO".equals(oldBoerse))
				&& orderDisplaySet.read(7).equals(bestens.getDefaultValue())) {

				orderDisplaySet.write(7, userDefaultValidity); // Validity bei OTC auf Standard setzen
			}
		}
	}
}
