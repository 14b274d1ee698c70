/*
 * OSGi service that answers core GUI questions for other modules by delegating to the user
 * configuration, the graphical trading settings, the order display controller and the legacy
 * orders service, each looked up through OSGiServices at call time. initService declares the three
 * required services and the one provided interface. loadService then registers this object with
 * the user configuration, so each configuration change is announced again through configChanged to
 * the listeners kept in configChangeListeners. Trade colors and dialog flags are read fresh on
 * each call, so they always reflect the current user configuration. getOrderContextMenu builds a
 * popup whose order actions are resolved by name, with this service passed as their action
 * context.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.gui.actions.OrderAction;
import com.brataza.brokerage.startrader.gui.core.AnzahlValuePanel;
import com.brataza.brokerage.startrader.gui.core.GraphicalTradingConfig;
import com.brataza.brokerage.startrader.gui.core.IActionContext;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.menus.AbstractBaseMenu;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;
import com.brataza.brokerage.startrader.gui.panels.chart.MdalChartInstrument;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.glue.corefunctions.IConfigurationChangeEvent;
import com.brataza.module.glue.corefunctions.IConfigurationChangeListener;
import com.brataza.module.glue.corefunctions.ICoreFunctions;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.orderinfo.ILegacyOrdersService;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.service.gui.ichart.ChartInstrument;
import com.brataza.service.gui.widgets.IWidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.osgi.framework.BundleContext;

/**
 * Core OSGi service
 * 
 * Usage:
 * (class=com.brataza.module.glue.corefunctions.ICoreFunctions)
 * 
 * @see ICoreFunctions
 */
public class CoreFunctionsService extends AbstractOSGiService implements ICoreFunctions, ConfigurationChangedListener, IActionContext {

    /** Core internal LOGGER instance */
    private final static Logger logger = Logger.getLogger(CoreFunctionsService.class);

	/** Collection containing Config Listeners */
	private LinkedList<IConfigurationChangeListener> configChangeListeners = new LinkedList<IConfigurationChangeListener>();

    /** @see AbstractOSGiService#initService(org.osgi.framework.BundleContext) */
	protected void initService(BundleContext bundleContext) {

		// Define all required services
		setRequiredServices(new Class[] {

			IUserConfiguration.class,
			ILegacyOrdersService.class,
			ICSValueFactory.class

		});

		// Define any provided services (in case the service provides some)
		setProvidedServices(new Class[] {

			ICoreFunctions.class

		});
	}

	/** @see AbstractOSGiService#loadService() */
	protected void loadService() {

		// Registration happens after the parent load step; from then on this object receives every
		// user configuration change through configChanged.
		super.loadService();

		// Register for any UserConfig changes
		OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
	}

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#getBuyColor()
     */
    public Color getBuyColor() {
        return  OSGiServices.get(IUserConfiguration.class).getBuyColor();
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#getSellColor()
     */
    public Color getSellColor() {
        return  OSGiServices.get(IUserConfiguration.class).getSellColor();
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#getShortBuyColor()
     */
    public Color getShortBuyColor() {
        // The short buy color is taken from the configuration's short cover color.
        return  OSGiServices.get(IUserConfiguration.class).getShortCoverColor();
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#getShortSellColor()
     */
    public Color getShortSellColor() {
        return  OSGiServices.get(IUserConfiguration.class).getShortSellColor();
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#isDisplayConfirmationDialog()
     */
    public boolean isDisplayConfirmationDialog() {
        // Reads the same flag as isDisplayOrderAddDialog: both return the order entry dialog
        // setting for graphical trading.
        return  OSGiServices.get(IUserConfiguration.class).isGTDialogOrderEntry();
    }

    /** @see com.brataza.service.core.events.ConfigurationChangedListener#configChanged(ConfigurationChangedEvent) */
	public void configChanged(ConfigurationChangedEvent configurationChangedEvent) {

		// Create the configuration event
		ConfigChangeEvent event = new ConfigChangeEvent();

        // Notify all configuration listeners
		for (IConfigurationChangeListener listener : configChangeListeners) {

            // Each listener is called inside its own try, so an exception from one is logged and
            // the loop goes on to the rest; all listeners share the same empty event, which
            // carries no detail about what changed.
            try {

                // Fire the event to all listeners
                listener.configChanged(event);
            }
            catch (Exception exception) {

                logger.log(1, exception);
            }
		}
	}

	/** @see com.brataza.module.glue.corefunctions.ICoreFunctions#addConfigurationChangeListener(IConfigurationChangeListener) */
	public void addConfigurationChangeListener(IConfigurationChangeListener listener) {

		// There is no duplicate check: a listener added twice is notified twice per change and
		// needs two removals.
		configChangeListeners.add(listener);
	}

	/** @see com.brataza.module.glue.corefunctions.ICoreFunctions#removeConfigurationChangeListener(IConfigurationChangeListener) */
	public void removeConfigurationChangeListener(IConfigurationChangeListener listener) {

		// Only the first matching entry of the list is removed.
		configChangeListeners.remove(listener);
	}

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#createComponent(int)
     */
    public JComponent createComponent(int component) {

        // Construction is delegated to the order display controller with the flag true and two
        // null arguments.
        return OSGiServices.get(OrderDisplaySetController.class).createComponent(component, true, null, null);
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#changeAmountFieldInstrument(javax.swing.JComponent, ChartInstrument)
     */
    public void changeAmountFieldInstrument(JComponent amountPanel, ChartInstrument instrument) {

        // The two try blocks are independent, so a failure while switching the instrument does not
        // stop the calculate button visibility from being set.
        try {

            IQuoteKey quoteKey = null;

            // A null instrument leaves quoteKey null, which is passed on to the panel; otherwise
            // the instrument must be an MdalChartInstrument, and a failed cast is caught and
            // printed below.
            if (instrument != null)

                quoteKey = ((MdalChartInstrument) instrument).getRealQuoteKey();
            ((AnzahlValuePanel) amountPanel).changeInstrument(quoteKey);
        } catch (Exception exception) {

            exception.printStackTrace();
        }

        try {

            // The button visibility follows the boolean user setting under this key and defaults
            // to true when the setting is absent.
            boolean calculate = OSGiServices.get(IUserConfiguration.class).getBoolean("configuration.calculateAmountPopupVisible", true);
			((AnzahlValuePanel) amountPanel).setCalculateAmountButtonVisible(calculate);
		} catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#getOrderContextMenu(IOrder, IWidget)
     */
    public JPopupMenu getOrderContextMenu(IOrder genericOrder, IWidget genericSource) {

        // Try to resolve the actual orderService implementation
        ILegacyOrdersService ordersService = OSGiServices.fetch(ILegacyOrdersService.class);
        // fetch can yield null, and this check handles that case; without an orders service, or
        // when the order cannot be resolved to a BaseOrder, the method returns null instead of a
        // menu.
        if (ordersService != null) {

            // Try to resolve the actual BaseOrder instance from this IOrder object through the orderService
            final BaseOrder baseOrder = ordersService.getOrder(genericOrder);
            if (baseOrder != null) {

                // Return the base order menu for the given GUI source
                return new AbstractBaseMenu() {

                    /** A temporary order resource related to this specific context */
                    BaseOrderResourceImpl temporaryOrderSource;

                    /** @see com.brataza.brokerage.startrader.gui.menus.AbstractBaseMenu#show(java.awt.Component, int, int) */
                    public void show(Component invoker, int xPosition, int yPosition) {

                        // Remove all items from the menu and re-initialize them
                        removeAll();           
                        // The menu is rebuilt on each show, so every display gets a new order
                        // resource and a new lookup of the actions.
                        rebuildMenu();

                        // Shift the x-position by 5 pixels
                        xPosition += 5;
                
                        // Resolve the invoker locations on screen
                        Point menuLocation = invoker.getLocationOnScreen();
                
                        // Resolve the current screen size
                        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
                
                        // Calculate whether the menu conflicts with the right or bottom side of the screen
                        int overflowRight = menuLocation.x + xPosition + getWidth()  - screenSize.width;
                        // Right overflow counts the menu width, bottom overflow does not, and the
                        // bottom test keeps a 25-pixel margin. Example: invoker at x 1800 on a
                        // 1920-wide screen, xPosition 100 becomes 105, menu width 200: 1800 + 105
                        // + 200 - 1920 = 185, which is not negative, so x becomes 105 - 200 = -95
                        // and the menu opens to the left of the click point.
                        int overflowBottom =  menuLocation.y + yPosition - (screenSize.height - 25);
                
                        // Calculate the new locations of this popup
                        int x = xPosition - (overflowRight < 0 ? 0 : getWidth());
                        // An overflow of exactly zero also flips the menu. For y the menu moves up
                        // by its own height: invoker at y 1000, yPosition 100 and screen height
                        // 1080 give 1000 + 100 - 1055 = 45, so y becomes 100 minus the menu
                        // height.
                        int y = yPosition - (overflowBottom < 0 ? 0 : getHeight());
                
                        // Forward to parent implementation
                        super.show(invoker, x, y);
                    }

                    /** @see com.brataza.brokerage.startrader.gui.menus.AbstractBaseMenu#rebuildMenu() */
                    protected void rebuildMenu() {

                        // Create a new order resource
                        temporaryOrderSource = new BaseOrderResourceImpl(baseOrder);

                        // PrepareOpenOrderChangeAction
                        OrderAction action = (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("PrepareOpenOrderChangeAction", CoreFunctionsService.this);
                        // Actions are looked up by name with this service as the IActionContext,
                        // and they appear in the order of these four calls: change, detail,
                        // delete, then delete and predefine.
                        addOrderAction(action, temporaryOrderSource);

                        // OrderDetailAction
                        action = (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OrderDetailAction", CoreFunctionsService.this);
                        addOrderAction(action, temporaryOrderSource);

                        // OpenOrderDeleteAction
                        action = (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAction", CoreFunctionsService.this);
                        addOrderAction(action, temporaryOrderSource);

                        // OpenOrderDeleteAndPredefineAction
                        action = (OrderAction) OSGiServices.get(IActionManager.class).getActionByName("OpenOrderDeleteAndPredefineAction", CoreFunctionsService.this);
                        addOrderAction(action, temporaryOrderSource);
                    }

                    /** @see com.brataza.brokerage.startrader.gui.menus.AbstractBaseMenu#getRealOrderResource() */
                    protected OrderResource getRealOrderResource() {

                        // This stays null until rebuildMenu has run, which show does before the
                        // menu is displayed.
                        return temporaryOrderSource;
                    }

                    /** Binds the action, if present, to the order resource and adds it to the menu. */
                    private void addOrderAction(OrderAction action, BaseOrderResourceImpl orderResource) {

                        // An action the manager does not return is skipped, so the menu can hold
                        // fewer than four entries.
                        if (action != null) {

                            // The order resource is attached to the action before the action is
                            // added to the menu and enabled.
                            action.setOrderResource(orderResource);
                            add(action).setEnabled();
                        }
                    }

                    /** @see com.brataza.brokerage.startrader.gui.menus.AbstractBaseMenu#getSource() */
                    public BasePanel getSource() {

                        // Callers must pass a BasePanel as the widget source, otherwise this cast
                        // throws ClassCastException.
                        return (BasePanel) genericSource;
                    }

                    /** @see com.brataza.brokerage.startrader.gui.menus.AbstractBaseMenu#getOrder() */
                    protected BaseOrder getOrder() {

                        return baseOrder;
                    }
                };
            }
        }
        return null;
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#getOrderChangeMenu(IOrder, IWidget)
     */
    public JPopupMenu getOrderChangeMenu(IOrder order, IWidget source) {

        return null;
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#sendOrderChangeRequest()
     */
    public boolean sendOrderChangeRequest() {

        return true;
    }

    /**
     * @see com.brataza.module.glue.corefunctions.ICoreFunctions#updateOrder(BaseOrder, ICSValue)
     */
    public void updateOrder(BaseOrder order, ICSValue fieldChanged) {
    }

    /** @see com.brataza.brokerage.startrader.gui.core.IActionContext#getActionParameter(String) */
    public Object getActionParameter(String key) {

        return null;
    }

    public boolean isGraphicalTradingEnabled() {

        // Reads and writes both go to the shared GraphicalTradingConfig instance, so the setter
        // below changes what every caller of this method sees.
        return GraphicalTradingConfig.getInstance().isgTenable();
    }

    public void setGraphicalTradingEnabled(boolean gTValue) {

        GraphicalTradingConfig.getInstance().setgTenable(gTValue);
    }

    public ICSOrderAmount getGraphicalTradingDefaultAmount() {

        try {
            String amountString = GraphicalTradingConfig.getInstance().getCurrentAmount();
            // The configured amount text is parsed as a decimal, for example "250" becomes 250; a
            // null text or text that is not a number throws here.
            BigDecimal bigDecimal = new BigDecimal(amountString);
            return OSGiServices.get(ICSValueFactory.class).get(
                    ICSOrderAmount.class, bigDecimal);

        } catch (Exception e) {

            //core error
            logger.log(1, e);
            // On any failure the error is logged and an amount created without a value is
            // returned, so the exception does not reach the caller.
            return OSGiServices.get(ICSValueFactory.class).get(
                    ICSOrderAmount.class);
        }
    }

    public boolean isDisplayOrderAddDialog() {

        // Order add and order change or cancel dialogs are controlled by two separate user
        // settings.
        return OSGiServices.get(IUserConfiguration.class).isGTDialogOrderEntry();
    }

    public boolean isDisplayOrderChangeDialog() {

        return OSGiServices.get(IUserConfiguration.class).isGTDialogOrderChangeCancel();
    }

    public ArrayList<String> getGTOrderSelectorList() {

        return null;
    }

    /**
     * Empty event class for notifying config listeners about a global config change.
     */
	private static final class ConfigChangeEvent implements IConfigurationChangeEvent {


	}
	
}
