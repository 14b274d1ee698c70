/*
 * Chart toolbar tool that switches graphical trading on and off and, while on, shows an amount
 * field and order action buttons in the chart header. The constructor registers for chart status
 * events, creates the trading container and puts an on/off button and a three-state display-mode
 * button on the toolbar. init must follow: it binds the chart panel and trading context, adds the
 * amount field and header buttons and applies the starting activity. activate and deactivate add
 * or remove the container as a chart indicator and, in finally blocks, keep the active flag,
 * toolbar buttons and header components in step. The activity and mode are stored in a
 * "ChartObject" XML element together with the container's own settings.
 */
package com.brataza.module.gui.graphicaltrading.objects;

import com.brataza.brokerage.startrader.gui.menus.BobbleToolTip;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.module.glue.corefunctions.ICoreFunctions;
import com.brataza.module.glue.corefunctions.fields.IDoubleField;
import com.brataza.module.glue.corefunctions.fields.IField;
import com.brataza.module.glue.corefunctions.listeners.IFieldChangeListener;
import com.brataza.module.gui.graphicaltrading.components.HeaderButton;
import com.brataza.module.gui.graphicaltrading.components.ToolbarButton;
import com.brataza.module.gui.graphicaltrading.components.ToolbarMultiButton;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartTradingContext;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.gui.guicomponents.IChartPanel;
import com.brataza.service.gui.ichart.ChartStatusChangeEvent;
import com.brataza.service.gui.ichart.ChartTool;
import com.brataza.service.gui.ichart.ChartToolObject;
import com.brataza.service.gui.widgets.IWidget;
import com.brataza.service.legacy.actionmanager.IActionManager;
import com.brataza.service.legacy.actionmanager.actions.IAction;
import com.brataza.service.legacy.actionmanager.actions.order.IBestOrderAction;
import com.brataza.service.legacy.actionmanager.actions.order.IJoinOrderAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOpenOrderDeleteAndPredefineAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderActivateAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderDeactivateAction;
import com.brataza.service.legacy.actionmanager.actions.order.IOrderMarketAction;
import com.extensions.data.links.BLink;
import com.extensions.gui.utils.IconFactory;
import com.extensions.xml.DomHelper;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultButtonModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

public class ChartTradingTool extends BLink implements ChartToolObject {
    private static final Logger LOG = Logger.getLogger(ChartTradingTool.class);

    /**
     * Group identifier for trading objects.
     */
    public static final String OBJECT_ID = "Tool.TradingSystem";

    /**
     * Toolbar button of the tool.
     */
    private ToolbarButton toolbarButton = new ToolbarButton();

    /**
     * Set only in init; until then it is null, so configureTitleButtons and getChartPanel depend
     * on init having run.
     */
    private IChartPanel chartPanel;

    /**
     * Set from the constructor argument and replaced in init by the panel's chart tool; the status
     * listener is registered only on the tool given to the constructor.
     */
    private ChartTool chartTool;

    /**
     * Trading container for current page.
     */
    private ChartTradingContainer chartTradingContainer;

    /**
     * Trading tool activity.
     */
    private boolean active = false;

    /**
     * Whether the activity was read from a stored configuration.
     */
    private boolean hasActivity = false;

    /**
     * Null until init; chartStatusChanged uses this to ignore events that arrive before init.
     */
    private IChartTradingContext chartTradingContext;

    /**
     * Holds three buttons with indices 0, 1 and 2 in the order they are added in the constructor;
     * the selected index is stored as the "Type" attribute.
     */
    private ToolbarMultiButton modeButton = new ToolbarMultiButton();

    /**
     * Each header button gets its action in configureTitleButtons; a button whose action could not
     * be created keeps no action and setSelectedOrders skips it.
     */
    private HeaderButton marketOrderButton = new HeaderButton();
    private HeaderButton bestOrderButton = new HeaderButton();
    private HeaderButton joinOrderButton = new HeaderButton();
    private HeaderButton openOrderDeleteButton = new HeaderButton();
    private HeaderButton openOrderDeleteAndPredefineButton = new HeaderButton();
    private HeaderButton orderActivateButton = new HeaderButton();
    private HeaderButton orderDeactivateButton = new HeaderButton();

    /**
     * Created by the core functions in init; it is treated as the amount field only when it is an
     * IDoubleField, and every use checks that, so null or other components are ignored.
     */
    private JComponent amountField;
    /**
     * Non-null only when the context has a warning text for order activation; it switches on the
     * custom bubble tip for that button.
     */
    private String orderWarning = null;
    /**
     * Non-null only while a bubble tip is shown, which keeps showTip from opening a second one.
     */
    private BobbleToolTip tipWindow = null;

    public ChartTradingTool(final ChartTool chartTool) {
        this.chartTool = chartTool;

        // Failures during setup are logged and not thrown, so construction always returns an
        // object; fields assigned after the failing step keep their defaults.
        try {
            chartTool.addStatusChangeListener(this);

            chartTradingContainer = new ChartTradingContainer(this);

            ToolbarButton noneLogo = new ToolbarButton(IconFactory.getIcon("NoneLines.png"));
            // order entry lines on chart
            ToolbarButton mainLogo = new ToolbarButton(IconFactory.getIcon("MainLines.png"));
            // order entry lines + sl + tp
            ToolbarButton allLogo = new ToolbarButton(IconFactory.getIcon("AllLines.png"));
            noneLogo.setModel(new DefaultButtonModel());
            mainLogo.setModel(new DefaultButtonModel());
            allLogo.setModel(new DefaultButtonModel());
            modeButton.addButton(noneLogo);
            modeButton.addButton(mainLogo);
            modeButton.addButton(allLogo);
            modeButton.setMenuOpenWaitTime(0L);
            modeButton.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(final ChangeEvent event) {
                    // Any change of display mode updates the chart so that the drawn lines follow
                    // the new index.
                    ChartTradingTool.this.chartTool.update(false);
                }
            });

            // Delegate action for button.
            toolbarButton.setAction(new AbstractAction() {

                @Override
                public void actionPerformed(final ActionEvent event) {
                    // The button's selected state picks the direction; activate and deactivate
                    // then set it again to match the active flag.
                    if (toolbarButton.isSelected()) {
                        activate();
                    } else {
                        deactivate();
                    }
                }
            });
            toolbarButton.setIcon(IconFactory.getIcon("Trading.png"));

            chartTool.getToolbar().add(toolbarButton);
            chartTool.getToolbar().add(modeButton);

        } catch (Throwable original) {
            LOG.log(2, "ChartTradingTool(ChartTool) - could not init trading tool", original);
        }
    }

    /**
     * Closes tool.
     */
    public void close() {
        // Only the container is deactivated; the active flag, indicator and header components stay
        // as they are.
        chartTradingContainer.deactivate();
    }

    /**
     * Returns current index of visible mode.
     * 
     * @return current visible index.
     */
    public int getVisibleModeIndex() {
        return modeButton.getSelectedButtonIndex();
    }

    /**
     * Sets the current index of visible mode.
     * 
     * @param visible
     *            index to set.
     */
    public void setVisibleModeIndex(final int visible) {
        modeButton.setSelectedIndex(visible);
        // Re-applies the rule that the mode button is enabled only while trading is active.
        modeButton.setEnabled(this.isActive());
        getChartTool().update(false);
    }

    /**
     * Passes the same list to the action of each header button that has one; configureTitleButtons
     * passes null to start with an empty selection. An exception from one button skips all the
     * buttons after it and is only logged.
     */
    protected void setSelectedOrders(final List<IOrder> orders) {
        try {
            IOrderAction action =

                    (IOrderAction) marketOrderButton.getAction();

            if (action != null) {
                action.setOrders(orders);
            }
            action = (IOrderAction) bestOrderButton.getAction();
            if (action != null) {
                action.setOrders(orders);
            }
            action = (IOrderAction) joinOrderButton.getAction();
            if (action != null) {
                action.setOrders(orders);
            }
            action = (IOrderAction) openOrderDeleteButton.getAction();
            if (action != null) {
                action.setOrders(orders);
            }
            action = (IOrderAction) openOrderDeleteAndPredefineButton.getAction();
            if (action != null) {
                action.setOrders(orders);
            }
            action = (IOrderAction) orderActivateButton.getAction();
            if (action != null) {
                action.setOrders(orders);
            }
            action = (IOrderAction) orderDeactivateButton.getAction();
            if (action != null) {
                action.setOrders(orders);
            }
        } catch (Exception original) {
            LOG.log(2, "setSelectedOrders(List<IOrder>) - exception ignored", original);
        }
    }

    /**
     * Returns the context of the trading tool.
     * 
     * @return trading context or null.
     */
    public IChartTradingContext getChartTradingContext() {
        return chartTradingContext;
    }

    /**
     * Initialization.
     * 
     * @param chartPanel
     *            - Chart
     * @param chartTradingContext
     *            - Context of the trading system
     */
    public void init(final IChartPanel chartPanel, final IChartTradingContext chartTradingContext) {
        try {
            this.chartPanel = chartPanel;
            this.chartTradingContext = chartTradingContext;
            // From here on the panel's chart tool is used, and this object registers itself there
            // as a chart tool object.
            chartTool = chartPanel.getChartTool();
            chartTool.addChartToolObject(this);

            // localization
            modeButton.getButton(0).setToolTipText(chartTradingContext.getNLS("Trading.Menu.Item.0"));
            modeButton.getButton(1).setToolTipText(chartTradingContext.getNLS("Trading.Menu.Item.1"));
            modeButton.getButton(2).setToolTipText(chartTradingContext.getNLS("Trading.Menu.Item.2"));

            toolbarButton.setToolTipText(chartTradingContext.getNLS("Item.Trading"));

            // core components
            boolean activity = false;
            // Activity starts false and takes the core functions' graphical trading flag when core
            // functions exist.
            ICoreFunctions coreFunctions = chartTradingContext.getCoreFunctions();
            if (coreFunctions != null) {
                activity = coreFunctions.isGraphicalTradingEnabled();
                amountField = coreFunctions.createComponent(3);
                // Only an IDoubleField result is placed on the right of the header, with a
                // preferred size of 100 by 18.
                if (amountField instanceof IDoubleField) {
                    amountField.setPreferredSize(new Dimension(100, 18));
                    chartPanel.addHeaderComponent(amountField, IWidget.Position.RIGHT);
                    ((IDoubleField) amountField).addFieldChangeListener(new IFieldChangeListener() {

                        @Override
                        public void fieldChanged(final IField field) {
                            // Edits reach only the active instrument container; with none active
                            // the typed amount is not stored anywhere.
                            if (chartTradingContainer.activeInstrumentContainer != null) {
                                chartTradingContainer.activeInstrumentContainer.setAmount(((IDoubleField) field).getDouble());
                            }
                        }
                    });
                }
            } else {
                // Without core functions there is no amount field, and activity stays false unless
                // a stored value overrides it.
                getChartTradingContext().log(1, "No core functions in the scope");
            }

            // The container is activated before the trading state is applied below.
            chartTradingContainer.activate();

            // A stored "Activity" attribute overrides the core functions' default, but only when
            // read ran before init: for example, core functions enabling trading with a stored
            // false gives activity false and deactivate is called.
            if (hasActivity) {
                activity = isActive();
            }

            if (activity) {
                // The header buttons get their visibility here before configureTitleButtons adds
                // them to the header.
                activate();
            } else {
                deactivate();
            }

            configureTitleButtons();

        } catch (Exception original) {
            LOG.log(2, "init(IChartPanel, IChartTradingContext) - exception ignored", original);
        }
    }

    protected IChartPanel getChartPanel() {
        return chartPanel;
    }

    protected ChartTool getChartTool() {
        return chartTool;
    }

    /**
     * Zero clears the field instead of showing 0, so an unset amount is shown as empty.
     */
    protected void setAmountValue(final double amount) {
        if (amountField instanceof IDoubleField) {
            if (amount == 0) {
                ((IDoubleField) amountField).clear();
            } else {
                ((IDoubleField) amountField).setDouble(amount);
            }
        }
    }

    protected double getAmountValue() {
        if (amountField instanceof IDoubleField) {
            return ((IDoubleField) amountField).getDouble();
        }
        // Without a double field the amount is 0, the same value that setAmountValue shows as an
        // empty field.
        return 0;
    }

    /**
     * Called on object init to add action buttons in the header.
     */
    protected void configureTitleButtons() {
        IActionManager actionManager = chartTradingContext.getActionManager();
        IAction action = null;
        // Without an action manager no header buttons are added and all of them keep no action.
        if (actionManager != null) {
            // Market order:
            action = actionManager.createAction(IOrderMarketAction.class);
            // Each action below follows the same steps: attach it to its button, add the button to
            // the right of the header and bind the action to the chart panel; an action that
            // cannot be created gets no button in the header.
            if (action != null) {
                marketOrderButton.setAction(action);
                chartPanel.addHeaderComponent(marketOrderButton, IWidget.Position.RIGHT);
                ((IOrderMarketAction) action).setWidget(chartPanel);
            }
            // Best Side:
            action = actionManager.createAction(IBestOrderAction.class);
            if (action != null) {
                bestOrderButton.setAction(action);
                chartPanel.addHeaderComponent(bestOrderButton, IWidget.Position.RIGHT);
                ((IBestOrderAction) action).setWidget(chartPanel);
            }

            // join order:
            action = actionManager.createAction(IJoinOrderAction.class);
            if (action != null) {
                joinOrderButton.setAction(action);
                chartPanel.addHeaderComponent(joinOrderButton, IWidget.Position.RIGHT);
                ((IJoinOrderAction) action).setWidget(chartPanel);
            }

            // Open order delete
            action = actionManager.createAction(IOpenOrderDeleteAction.class);
            if (action != null) {
                openOrderDeleteButton.setAction(action);
                chartPanel.addHeaderComponent(openOrderDeleteButton, IWidget.Position.RIGHT);
                ((IOpenOrderDeleteAction) action).setWidget(chartPanel);
            }

            // open order delete and predefine
            action = actionManager.createAction(IOpenOrderDeleteAndPredefineAction.class);
            if (action != null) {
                openOrderDeleteAndPredefineButton.setAction(action);
                chartPanel.addHeaderComponent(openOrderDeleteAndPredefineButton, IWidget.Position.RIGHT);
                ((IOpenOrderDeleteAndPredefineAction) action).setWidget(chartPanel);
            }

            // predefined order activate
            action = actionManager.createAction(IOrderActivateAction.class);
            if (action != null) {
                orderActivateButton.setAction(action);
                chartPanel.addHeaderComponent(orderActivateButton, IWidget.Position.RIGHT);
                ((IOrderActivateAction) action).setWidget(chartPanel);
                // The warning text is looked up with the button's current tooltip as its
                // parameter; when a text exists, the normal tooltip is removed and the bubble tip
                // shown on hover takes its place.
                orderWarning = getOrderWarning("OrderActivate", orderActivateButton.getToolTipText());
                if (orderWarning != null) {
                    orderActivateButton.setToolTipText(null);
                    orderActivateButton.addMouseListener(new MouseAdapter() {

                        @Override
                        public void mouseEntered(final MouseEvent mouseEvent) {
                            showTip(mouseEvent);
                        }

                        @Override
                        public void mouseMoved(final MouseEvent mouseEvent) {
                            showTip(mouseEvent);
                        }

                        @Override
                        public void mouseExited(final MouseEvent mouseEvent) {
                            hideTip();
                        }
                    });
                }
            }

            // predefined order deactivate
            action = actionManager.createAction(IOrderDeactivateAction.class);
            if (action != null) {
                orderDeactivateButton.setAction(action);
                chartPanel.addHeaderComponent(orderDeactivateButton, IWidget.Position.RIGHT);
                ((IOrderDeactivateAction) action).setWidget(chartPanel);
            }

            // Empty selection
            setSelectedOrders(null);
        } else {
            LOG.log(1, "configureTitleButtons(): no actionManager is defined");
        }
    }

    /**
     * 
     * Displays order warning in the [BobbleToolTip].
     * 
     * @param mouseEvent
     *            - current mouse event.
     */
    protected void showTip(final MouseEvent mouseEvent) {
        // Only one tip is open at a time; repeated mouseMoved calls do nothing while it is shown.
        if (orderWarning != null && tipWindow == null) {
            tipWindow = new BobbleToolTip();
            JLabel label = new JLabel(orderWarning);
            tipWindow.setContent(label);
            Rectangle bounds = orderActivateButton.getBounds();
            Dimension size = tipWindow.getContentSize();
            // The point is the button centre minus the tip width, 15 pixels below the button: for
            // bounds x=200, width=40, y=0, height=20 and a tip 120 wide it gives (220-120, 20+15)
            // = (100, 35), in the parent's coordinates.
            Point forPointer = new Point(((int) bounds.getCenterX()) - size.width, ((int) bounds.getMaxY()) + 15);
            tipWindow.showTipWindow(orderActivateButton.getParent(), forPointer, bounds);
            tipWindow.setOpacity(0.9f);
        }
    }

    /**
     * Hides the tip window if exists.
     */
    protected void hideTip() {
        if (tipWindow != null) {
            tipWindow.hideTipWindow();
            // Clearing the reference lets the next mouseEntered open a new tip.
            tipWindow = null;
        }
    }

    /**
     * Returns the warning message for the orderNlsCode.
     * 
     * @param orderNlsCode
     *            - order NLS code.
     * @return not null message or null if message key is not found in context.
     */
    protected String getOrderWarning(String orderNlsCode, final String... params) {
        String result = null;
        // The code gets a fixed prefix, so "OrderActivate" becomes "Order.Warning.OrderActivate".
        orderNlsCode = "Order.Warning." + orderNlsCode;

        String nlsData = chartTradingContext.getNLS(orderNlsCode, (Object[]) params);
        // A result equal to the key is treated as a missing text and gives null.
        if (!orderNlsCode.equals(nlsData)) {
            result = nlsData;
        }
        return result;
    }

    /**
     * Returns the index of the selected view mode of the trading tool.
     * 
     * @return selected view mode index.
     */
    int getSelectedViewMode() {
        // Returns the same index as getVisibleModeIndex.
        return modeButton.getSelectedButtonIndex();
    }

    @Override
    public Element write(final Element parentNode, final int type) {
        Element element = DomHelper.createElement(parentNode, "ChartObject", true);

        // default attributes
        DomHelper.setAttribute(element, "ObjectId", OBJECT_ID);

        // custom attributes
        DomHelper.setAttribute(element, "Activity", isActive());
        // Stores the selected display mode index; read restores it with 0 as the default.
        DomHelper.setAttribute(element, "Type", modeButton.getSelectedButtonIndex());

        // The container writes its own settings into the same element, and readTool reads them
        // back from there.
        chartTradingContainer.writeTool(element, type);

        return element;
    }

    /**
     * Activates the trading system.
     * 
     * @see com.brataza.module.gui.graphicaltrading.objects.ChartTradingTool#deactivate()
     */
    @Override
    public boolean activate() {
        try {
            // Returns false when already active and true once the container is added; the finally
            // block runs in both cases, so the components are synced either way.
            if (isActive()) {
                return false;
            }

            // getGroupId always returns OBJECT_ID, so the chart tool is always asked to deactivate
            // objects of this group, with this object passed along.
            if (getGroupId() != null) {
                chartTool.deactivateChartToolObjectByGroupId(getGroupId(), this);
            }

            chartTool.addIndicator(chartTradingContainer);
            return true;
        } finally {
            // Runs even when a chart tool call throws, so the flag and components show the active
            // state while the exception still propagates.
            active = true;
            modeButton.setEnabled(active);
            toolbarButton.setSelected(active);
            if (amountField instanceof IDoubleField) {
                amountField.setVisible(active);
            }
            marketOrderButton.setVisible(active);
            bestOrderButton.setVisible(active);
            joinOrderButton.setVisible(active);
            openOrderDeleteButton.setVisible(active);
            openOrderDeleteAndPredefineButton.setVisible(active);
            orderActivateButton.setVisible(active);
            orderDeactivateButton.setVisible(active);
        }
    }

    /**
     * Deactivates the trading system.
     * 
     * @see com.brataza.module.gui.graphicaltrading.objects.ChartTradingTool#activate()
     */
    @Override
    public boolean deactivate() {
        try {
            // Returns false when already inactive and true once the container is removed; the
            // finally block syncs the components in both cases.
            if (!isActive()) {
                return false;
            }

            chartTool.removeIndicator(chartTradingContainer, true);

            return true;
        } finally {
            active = false;
            modeButton.setEnabled(active);
            toolbarButton.setSelected(active);
            if (amountField instanceof IDoubleField) {
                amountField.setVisible(active);
            }
            marketOrderButton.setVisible(active);
            bestOrderButton.setVisible(active);
            joinOrderButton.setVisible(active);
            openOrderDeleteButton.setVisible(active);
            openOrderDeleteAndPredefineButton.setVisible(active);
            orderActivateButton.setVisible(active);
            orderDeactivateButton.setVisible(active);
        }
    }

    @Override
    public String getGroupId() {
        return OBJECT_ID;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    /**
     * Templates are not supported by the trading tool.
     * 
     * @return <b>false</b>
     */
    @Override
    public boolean isTemplateSupported(final boolean template) {
        // The template flag is ignored.
        return false;
    }

    @Override
    public void read(final Element nodeElement, final int type) {
        try {
            // activity
            hasActivity = DomHelper.getAttribute(nodeElement, "Activity", (String) null) != null;
            // A missing attribute falls back to the current state; activate or deactivate then
            // returns early but its finally block still re-applies the components.
            if (DomHelper.getAttribute(nodeElement, "Activity", isActive())) {
                activate();
            } else {
                deactivate();
            }

            // type
            setVisibleModeIndex(DomHelper.getAttribute(nodeElement, "Type", 0));
            chartTradingContainer.readTool(nodeElement, type);
        } catch (Exception original) {
            // Errors go to the standard error stream rather than the logger, and any step after
            // the failing one is skipped, so readTool may not run.
            original.printStackTrace();
        }
    }

    /**
     * @see com.brataza.service.gui.ichart.ChartStatusChangeListener#chartStatusChanged(com.brataza.service.gui.ichart.ChartStatusChangeEvent)
     */
    @Override
    public void chartStatusChanged(final ChartStatusChangeEvent chartStatusEvent) {
        // Only SET_ACTIVE_INSTRUMENT is handled. All other change types are ignored.
        switch (chartStatusEvent.getChangeType()) {
        case ChartStatusChangeEvent.SET_ACTIVE_INSTRUMENT:
            // Events before init are ignored because no context exists yet.
            if (chartTradingContext == null) { // not initialized so far
                return;
            }
            ICoreFunctions coreFunctions = chartTradingContext.getCoreFunctions();
            if (coreFunctions != null) {
                // The amount field, which may be null or not an IDoubleField, is passed as it is
                // together with the newly active instrument.
                coreFunctions.changeAmountFieldInstrument(amountField, chartTool.getActiveChartInstrument());
            }
            break;
        default:
            break;
        }
    }
}
