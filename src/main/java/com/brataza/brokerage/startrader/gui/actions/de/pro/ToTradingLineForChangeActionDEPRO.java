/*
 * Loads an order from the triggering order source into the trading line so it can be changed
 * there. applicationActionPerformed finds the trading line through the DEPRO panel manager and
 * stops with 2 if it is missing, hidden or not accepting input. Otherwise it takes an
 * OrderResource from the event panel or the inherited one and builds a template order from it. It
 * tags that order with source and action codes, sets field 77 to "GTD", passes it to the trading
 * line and focuses a price component. canPerform requires the inherited check, a changeable
 * current order and at least one changeable order in getOrders. shouldSetFocus is a hook that
 * decides whether focus moves to the trading line.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.actions.PrepareOpenOrderChangeAction;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.core.de.pro.PanelManagerDEPRO;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

/**
 * ToTradingLineForChangeActionDEPRO
 *  Prepares an open order for a subsequent order change in the trading line.
 *
 */
public class ToTradingLineForChangeActionDEPRO extends OrderAction
{
    /**
     * Performs the actual action.
     */
	public int applicationActionPerformed(ActionEvent ev, IBasePanel panel) throws Exception
    {
    	// The panel argument serves as the event source; the ActionEvent itself is not consulted.
    	Object eventSource = panel;
    	IPanelManager panelManager = OSGiServices.get(IPanelManager.class);
        // The panel manager is cast to PanelManagerDEPRO to reach getTradingLinePanel, so it must
        // be of that type.
        TradingLinePanel tradingLine = (TradingLinePanel)((PanelManagerDEPRO)panelManager).getTradingLinePanel();
        if(tradingLine==null || !tradingLine.isPanelVisible())
            return 2;
        // With the default shouldSetFocus, the trading line panel is selected before its input
        // state is checked. It therefore stays selected even when the method then returns 2.
        if(shouldSetFocus())
            OSGiServices.get(IPanelManager.class).selectPanel(tradingLine.getAsBasePanel());
        if(!tradingLine.isInputAgreeable())
            return 2;

        // For a table container, the inner base table is the object tested as OrderResource, not
        // the container.
        if (eventSource instanceof BaseTableContainer)
            eventSource = ((BaseTableContainer)eventSource).getBaseTable();

        try
        {
	        // A panel that is itself an OrderResource takes priority, then the inherited resource.
	        // If both are absent, nothing is loaded, yet the method still returns 1.
	        OrderResource iOrderResource = null;
	        if (eventSource instanceof OrderResource)
	        {
	            iOrderResource = (OrderResource)eventSource;
	        }
	        else if (getOrderResource()!=null) // f.e. button in quotebox is eventSource
	        {
	            iOrderResource = getOrderResource();
	        }
	        if (iOrderResource != null)
	        {
                // Blocking happens only when a resource exists. The finally block below requests a
                // later unblock whenever shouldSetFocus is false.
                if (!shouldSetFocus())
	                TradingLinePanel.setFocusingBlocked();

                // Exceptions from building or tagging the order propagate to the caller after the
                // finally block has run.
                BaseOrder templateOrder = createTemplateOrder(iOrderResource);
	            templateOrder.getOrderActionPath().setOrderSource(iOrderResource);
	            templateOrder.getOrderActionPath().setOrderAction(iOrderResource.getOrderActionCode());
                // The same action code goes into the order's action path and into the trading
                // line, keeping the two in step.
                tradingLine.setOrderActionCode(iOrderResource.getOrderActionCode());
	            tradingLine.setOrderSourceCode(iOrderResource.getOrderSourceCode());
	            // Field 77 is set before setOrder, so the trading line receives the order with the
	            // value already in place.
	            templateOrder.setValue(77, "GTD");
	            tradingLine.setOrder(templateOrder);

                // focus the first enabled of the two price components
	            if (tradingLine.getOrderDisplaySet().isComponentEnable(384))
	            {
                    // Component 384 is tried first and 385 second. If neither is enabled, focus is
                    // left where it is.
                    tradingLine.setComponentFocus(384);
	            }
	            else if  (tradingLine.getOrderDisplaySet().isComponentEnable(385))
	            {
                    tradingLine.setComponentFocus(385);
                }
            }
        }
        finally
        {
	        // This runs even when an exception escapes. With shouldSetFocus returning true here,
	        // it has an effect only in subclasses that override the hook.
	        if (!shouldSetFocus())
	             TradingLinePanel.setFocusingUnblockedLater();
        }
        // most important: return the action result:
        return 1;
    }

    /**
     * Returning true selects the trading line panel before loading and leaves focusing unblocked.
     * Subclasses that return false block focusing instead.
     */
    protected boolean shouldSetFocus()
    {
        return true;
    }

    /**
     * This action always reports false for multi-threaded running.
     */
    protected boolean runMultiThreaded()
    {
        return false;
    }

    /**
     * Returns true if this can be performed
     * for the current scope, otherwise false.
     */
    @Override
    public boolean canPerform()
    {
        try
        {
            // For example, if getOrder is changeable but no order in getOrders is, the result is
            // false. An empty getOrders also gives false.
            if (super.canPerform())
            {
                if (canPerform(getOrder()) == true)
                {
                    Enumeration orders = getOrders().elements();
                    while (orders.hasMoreElements())
                    {
                        BaseOrder order = getBaseOrder(orders.nextElement());
                        if (canPerform(order) == true)
                            return true;
                    }
                }
            }
            return false;
        }
        catch (OrderException e)
        {
            // An OrderException raised while reading the orders turns into false instead of
            // propagating.
            return false;
        }
    }

    public boolean canPerform(BaseOrder order)
    {
        // Changeability is decided entirely by the static
        // PrepareOpenOrderChangeAction.isChangeable.
        return PrepareOpenOrderChangeAction.isChangeable(order);
    }


    protected BaseOrder createTemplateOrder(OrderResource iOrderResource) throws OrderException
    {
        // The template order comes from the resource and is changed in place below. An
        // OrderException here or from field access propagates to applicationActionPerformed.
        BaseOrder templateOrder = iOrderResource.getTemplateOrder();
        // reset field 119 of the template order to its default if it is set
        if (templateOrder.isInit(119) == true)
            templateOrder.get(119).toDefault();
        return templateOrder;
    }

}
