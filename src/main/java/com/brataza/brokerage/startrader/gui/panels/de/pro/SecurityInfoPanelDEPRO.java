/*
 * Shows a security's market data, order book and a price-check panel, and overlays the user's own
 * orders onto the order book. Outside demo mode, the constructor installs a colouring renderer on
 * the order book table and registers with the price-check controller; close unregisters it.
 * fillData turns each ORDERBOOK_TABLE row into an OrderbookIndicatorDEPRO, which answers row 1
 * from merged first-level data and later rows from merged second-level data. The renderer colours
 * bid and ask prices by own-order state, taken from the same merged objects. initOCT creates the
 * price-check panel that the configuration, quote-key and visibility methods later use, so it must
 * run before them.
 */
package com.brataza.brokerage.startrader.gui.panels.de.pro;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.validators.IPriceCheckControllerListener;
import com.brataza.brokerage.startrader.businessmodel.validators.IPriceCheckValidator;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityController;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.actions.OrderTemplateAction;
import com.brataza.brokerage.startrader.gui.common.IndicatorsHeaderRenderer;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.SecurityInfoConfigDialog;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.panels.ArrayPanel;
import com.brataza.brokerage.startrader.gui.panels.AuctionFields;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.de.SecurityInfoPanelDE;
import com.brataza.brokerage.startrader.gui.tables.model.Indicator;
import com.brataza.brokerage.startrader.gui.tables.model.IndicatorsTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.push.ISubscriptionController;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.service.core.push.de.pro.IFirstLevelMergeDEPRO;
import com.brataza.service.core.push.de.pro.IMarketDataMergeClockedServiceDEPRO;
import com.brataza.service.core.push.de.pro.IOwnOrderStateDEPRO;
import com.brataza.service.core.push.de.pro.ISecondLevelMergeDEPRO;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.w3c.dom.Element;

public class SecurityInfoPanelDEPRO extends SecurityInfoPanelDE
        implements IPriceCheckControllerListener {
    
    /**
     * Shared by all instances; configFinished and setEntryPanelOrder use it to log exceptions at
     * level 1.
     */
    private static Logger logger = Logger.getLogger(SecurityInfoPanelDEPRO.class
            .getName());
    
    /**
     * Tag name under which the price-check panel's visibility is saved to and loaded from the
     * configuration element.
     */
    protected static final String PRICE_CHECK = "PriceCheck";
    
    /**
     * Set by every OrderbookIndicatorDEPRO constructor, so after fillData it refers to the last
     * one built, the own-sell-orders column.
     */
    private OrderbookIndicatorDEPRO orderbookIndicator;
    /**
     * Created in initOCT; every method that touches it relies on initOCT having run first.
     */
    private PriceCheckPanelDEPRO priceCheckPanel;
    
    static {
        // Replaces the inherited tables; each row pairs a label from getName with the integer id
        // that the indicators switch on, and row order is display order.
        LEFT_TABLE = new Object[][] {
                { getName("PushInfo.Quote"), new Integer(6) },
                { getName("PushInfo.RelDiff"), new Integer(9) },
                { getName("PushInfo.AbsDiff"), new Integer(12) },
                { getName("PushInfo.Vol"), new Integer(10) },
                { getName("watchlist.indikativer.price"), new Integer(45) },
                { getName("SecurityInfo.panel.price.rel.diff"), new Integer(68) },
                { getName("SecurityInfo.panel.price.abs.diff"), new Integer(69) },
                { getName("PushInfo.PrevalenceVolume"), new Integer(47) },
                { getName("PushInfo.TradingPhase"), new Integer(44) },
                { getName("PushInfo.PlusMinus"), new Integer(43) },
                { getName("watchlist.lasttime"), new Integer(7) },
                { getName("PushInfo.Volume"), new Integer(8) },
                { getName("watchlist.today.num.trades"), new Integer(19) },
                { getName("PushInfo.TodayMoney"), new Integer(36) }
        };
        
        RIGHT_TABLE = new Object[][] {
                { getName("PushInfo.DateToday"), new Integer(14) },
                { getName("PushInfo.OpenPrice"), new Integer(18) },
                { getName("PushInfo.HighPrice"), new Integer(15) },
                { getName("PushInfo.LowPrice"), new Integer(17) },
                { getName("watchlist.prev.price"), new Integer(11) },
                { getName("watchlist.date.prev"), new Integer(13) },
                { getName("watchlist.wkn"), new Integer(22) },
                { getName("watchlist.stockid"), new Integer(23) },
                { getName("FindSecurityDialog.SHARE_CLASS"), new Integer(20) },
                { getName("CurrencyKey"), new Integer(37) },
                { getName("watchlist.mnemonic"), new Integer(52) },
                { getName("watchlist.mnemonicUS"), new Integer(53) },
                { getName("watchlist.unitNote"), new Integer(54) },
                { getName("watchlist.shortable"), new Integer(62) }
        };
        
        // A row's position here is its column index in the order book table. The renderer reads
        // ORDERBOOK_TABLE[col][1] and convertTableIndexToModel searches this array, so reordering
        // rows moves columns and changes which column those lookups return.
        ORDERBOOK_TABLE = new Object[][] {
                { getName("_orderBook.countOwnBuyOrders.short"), new Integer( 9) },
                { getName("_orderBook.bidvolume")              , new Integer( 2) },
                { getName("_orderBook.bid")                    , new Integer( 1) },
                { getName("_orderBook.ask")                    , new Integer( 3) },
                { getName("_orderBook.askvolume")              , new Integer( 4) },
                { getName("_orderBook.countOwnSellOrders.short"), new Integer(10) }
        };
    }
    
    public SecurityInfoPanelDEPRO(String id, String titel) {
        super(id, titel);
        
        // A demo panel gets neither the own-order colouring renderer nor price-check
        // notifications.
        if (!isDemoPanel) {
            indicatorsOrderbookTable.setDefaultRenderer(Object.class, getIndicatorsHeaderRenderer());
            
            PriceCheckValidityController ctrl = OSGiServices.get(PriceCheckValidityController.class);
            // This registration is undone in close.
            ctrl.addListener(this);
        }
    }
    
    /**
     * Serves one order book column: getValue index 0 is the label, index 1 is the first-level row,
     * and higher indexes are the second-level depth rows.
     */
    protected class OrderbookIndicatorDEPRO extends OrderbookIndicator {
        public OrderbookIndicatorDEPRO(Object[] values) {
            super(values);
            // Overwrites the outer field on every construction.
            orderbookIndicator = this;
        }
        
        /**
         * Bid price and volume (ids 1, 2) use the merged values only when both the merged bid
         * result set and the own buy order count exist; otherwise the parent indicator's value is
         * shown. Ask ids 3 and 4 need the ask set and the own sell count in the same way. Without
         * a merge object, every id falls back to the parent.
         */
        public Object get1stLevelData(int id, int index) {
            if (firstLevel instanceof IFirstLevelMergeDEPRO) {
                IFirstLevelMergeDEPRO orderBook = (IFirstLevelMergeDEPRO) firstLevel;
            
                switch (id) {
                    case 1:
                        if ((orderBook.getFirstLevelResultSetBid() != null)
                                && (orderBook.getOwnBuyOrdersNumber() != null))
                            return orderBook.getFirstLevelBidPrice();
                        else
                            return super.getValue(index);
                    
                    case 2:
                        if ((orderBook.getFirstLevelResultSetBid() != null)
                                && (orderBook.getOwnBuyOrdersNumber() != null))
                            return orderBook.getFirstLevelBidVolume();
                        else
                            return super.getValue(index);
                    
                    case 3:
                        if ((orderBook.getFirstLevelResultSetAsk() != null)
                                && (orderBook.getOwnSellOrdersNumber() != null))
                            return orderBook.getFirstLevelAskPrice();
                        else
                            return super.getValue(index);
                    
                    case 4:
                        if ((orderBook.getFirstLevelResultSetAsk() != null)
                                && (orderBook.getOwnSellOrdersNumber() != null))
                            return orderBook.getFirstLevelAskVolume();
                        else
                            return super.getValue(index);
                    case 9:
                        // Own-order counts come straight from the merge object with no null check,
                        // so a missing count shows as null.
                        return orderBook.getOwnBuyOrdersNumber();
                    case 10:
                        return orderBook.getOwnSellOrdersNumber();
                }
            }
            
            return super.getValue(index);
        }
        
        public Object get2ndLevelData(int id, int index) {
            // Converts the table row to a depth index: with a levels offset of 0, row 2 becomes i
            // = 1; with offset 1 it becomes 0.
            int i = index - 1 - OSGiServices.get(ISubscriptionController.class).getLevelsOffset();
            
            // Only the six order book ids are answered from the merge; other ids, and second-level
            // data that is not a merge object, fall back to the parent.
            if (secondLevel instanceof ISecondLevelMergeDEPRO) {
                ISecondLevelMergeDEPRO orderBook = (ISecondLevelMergeDEPRO) secondLevel;
                
                switch (id) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 9:
                    case 10:
                        return orderBook.getSecondLevelMergeValue(id, i);
                    default:
                        return super.getValue(index);
                }
            } else
                return super.getValue(index);
        }
        
        /**
         * Picks the source by row. Index 1 always uses first-level data; higher rows use
         * second-level data only when the first level reports one, otherwise only ids up to 4 fall
         * back to the parent. Any exception while reading makes the cell null instead of reaching
         * the table.
         */
        public Object getValue(int index) {
            if (index == 0) return getValues()[0];
            
            // The second element of the row is the push id from ORDERBOOK_TABLE.
            int value = ((Integer) getValues()[1]).intValue();
            
            try {
                if (index == 1)
                    return get1stLevelData(value, index);
                
                if ((firstLevel != null) && firstLevel.has2ndLevel())
                    return get2ndLevelData(value, index);
                
                // So without second-level data the own-order count columns (ids 9 and 10) stay
                // empty below row 1.
                if (value > 4)  // only the first 4 are kept
                    return null;
                
                return super.getValue(index);
                
            } catch (Exception e) {
                // nothing to do
            }
            
            return null;
        }
        
        public Object[] getValues() {
            return super.getValues();
        }
    }
    
    /**
     * Colours bid and ask cells by own-order state and keeps its three colours in step with the
     * user configuration.
     */
    protected class OrderbookIndicatorRenderer extends IndicatorsHeaderRenderer
            implements ConfigurationChangedListener, IOwnOrderStateDEPRO {
    
        /**
         * Initial colours come from the user configuration and are replaced in configChanged.
         */
        private Color activeOrdersColor =
                OSGiServices.get(IUserConfiguration.class).getActiveOrdersColor();
        private Color inactiveOrdersColor =
                OSGiServices.get(IUserConfiguration.class).getInactiveOrdersColor();
        private Color activeAndInactiveOrdersColor =
                OSGiServices.get(IUserConfiguration.class).getActiveAndInactiveOrdersColor();
    
        
        /** Creates a new instance of OrderbookIndicatorRenderer */
        public OrderbookIndicatorRenderer(JComponent ordButton) {
            super(ordButton);
            // Registers for configuration changes so colour edits take effect without rebuilding
            // the renderer.
            IUserConfiguration ctrl = OSGiServices.get(IUserConfiguration.class);
            ctrl.addConfigurationChangedListener( this );
        }
    
        public Component getTableCellRendererComponent(
                javax.swing.JTable table,
                java.lang.Object object,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int col) {
            
            Component c = super.getTableCellRendererComponent(table, object, isSelected, hasFocus, row, col);
            // Row 0 holds the column labels and is never coloured.
            if (row == 0)
                return c;
            
            if (table.getModel() instanceof IndicatorsTableModel) {
                
                
                IndicatorsTableModel tableModel = (IndicatorsTableModel) table.getModel();
                int orderStateIndex = -1;
                // Treats the view column as a row of ORDERBOOK_TABLE, so col 2 gives id 1 (bid)
                // and col 3 gives id 3 (ask); all other columns keep the parent's colours.
                int pushValueId = ((Integer) ORDERBOOK_TABLE[col][1]).intValue();
                
                IFirstLevelMergeDEPRO firstLeveMerge = firstLevel instanceof IFirstLevelMergeDEPRO ?
                        (IFirstLevelMergeDEPRO) firstLevel : null;
                
                ISecondLevelMergeDEPRO secondLeveMerge = secondLevel instanceof ISecondLevelMergeDEPRO ?
                        (ISecondLevelMergeDEPRO) secondLevel : null;
                
                // Same conversion as get2ndLevelData: row 3 with offset 0 gives depth index 2.
                int secondLevelRow = row - 1 - OSGiServices.get(ISubscriptionController.class).getLevelsOffset();
                
                switch (pushValueId) {
                    case 1:
                        // Do we have an order to display ?
                        CSValue volume = (CSValue) tableModel.getIndicator(row, convertTableIndexToModel(9)).getValue(row);
                        // The own-buy-orders cell of this row (convertTableIndexToModel(9), column
                        // 0) must hold a value before any colour is set. Row 1 takes its state
                        // from the first-level bid; deeper rows take it from the matching
                        // second-level bid.
                        if (volume != null && volume instanceof CSValue) {
                            
                            if (row > 1) {
                                // it is not a line for the general quota, 1st level 
                                if (secondLeveMerge != null && secondLeveMerge.getSecondLevelResultSetBid(secondLevelRow) != null)
                                    c.setForeground(orderStateColor(secondLeveMerge.getSecondLevelResultSetBid(secondLevelRow).getOrderState()));
                            } else {
                                // it is a line with general data about quota, and we need to display order state  
                                // from 1st level
                                if ((firstLeveMerge != null) && (firstLeveMerge.getFirstLevelResultSetBid() != null))
                                    c.setForeground(orderStateColor(firstLeveMerge.getFirstLevelResultSetBid().getOrderState()));
                            }
                        }
                        break;
                        
                    case 3:
                        // Do we have an order to display ?
                        volume = (CSValue) tableModel.getIndicator(row, convertTableIndexToModel(10)).getValue(row);                        
                        // Ask counterpart: it checks the own-sell-orders cell
                        // (convertTableIndexToModel(10), column 5) and uses the first- or
                        // second-level ask result set.
                        if (volume != null && volume instanceof CSValue) {
                            
                            if (row > 1) {
                                // it is not a line for the general quota, 1st level 
                                if (secondLeveMerge != null && secondLeveMerge.getSecondLevelResultSetAsk(secondLevelRow) != null)
                                    c.setForeground(orderStateColor(secondLeveMerge.getSecondLevelResultSetAsk(secondLevelRow).getOrderState()));
                            } else {
                                // it is a line with general data about quota, and we need to display order state  
                                // from 1st level
                                if ((firstLeveMerge != null) && (firstLeveMerge.getFirstLevelResultSetAsk() != null))
                                    c.setForeground(orderStateColor(firstLeveMerge.getFirstLevelResultSetAsk().getOrderState()));
                            }
                        }
                        break;
                }
        
            }
        
            return c;
        }
        
        /**
         * Maps order state 0, 1 and 2 to the active, inactive and mixed colours; any other state
         * gives null, which the renderer passes straight to setForeground.
         */
        private Color orderStateColor(int orderState) {
            switch (orderState) {
                case 0:
                    return activeOrdersColor;
                case 1:
                    return inactiveOrdersColor;
                case 2:
                    return activeAndInactiveOrdersColor;
                default:
                    return null;                    
            }
        }
    
        /**
         * Re-reads all three colours on every configuration change, whatever changed; cells pick
         * them up the next time they are rendered.
         */
        public void configChanged(ConfigurationChangedEvent configurationChangedEvent) {
            IUserConfiguration ctrl = OSGiServices.get(IUserConfiguration.class);
            this.activeOrdersColor = ctrl.getActiveOrdersColor();
            this.inactiveOrdersColor = ctrl.getInactiveOrdersColor();
            this.activeAndInactiveOrdersColor = ctrl.getActiveAndInactiveOrdersColor();
        }
    }
        
    /**
     * Linear search for the ORDERBOOK_TABLE row carrying the given id, returning -1 when none
     * does; for example id 9 gives 0, id 1 gives 2 and id 10 gives 5. It is package-private so the
     * renderer can call it.
     */
    int convertTableIndexToModel(int id) {
        int index = -1;
        
        for (int i = 0; i < ORDERBOOK_TABLE.length; i++)
            if (((Integer) ORDERBOOK_TABLE[i][1]).intValue() == id) {
                index = i;
                break;
            }
        
        return index;
    }
    
    /**
     * A null validator refreshes the price-check panel unconditionally; otherwise a refresh
     * happens only when the changed validator is, by identity, the one this panel uses.
     */
    public void priceCheckValidatorChanged(IPriceCheckValidator validator) {
        if(validator == null ||
           validator == priceCheckPanel.getPriceCheckValidator())
           priceCheckPanel.refreshData();
    }
    
    public void loadConfiguration(Element element) {
        if (element != null && !isDemoPanel) {
            // Visibility is applied before the parent loads the rest; a missing element or a demo
            // panel leaves it unchanged.
            priceCheckPanel.setVisible(loadTag(element, PRICE_CHECK));
        }
        super.loadConfiguration(element);
    }
    
    public void saveConfiguration(Element element) {
        if (!isDemoPanel) {
            // A failure writing the tag is swallowed so the parent still saves its part.
            try {
                saveTag(element, PRICE_CHECK, priceCheckPanel.isVisible());
            } catch (Exception ex) {
                // ignoriere
            }
        }
        super.saveConfiguration(element);
    }
    
    protected void setPanelsVisibility(boolean visible) {
        // Price-check visibility follows the same switch as the parent's panels.
        priceCheckPanel.setVisible(visible);
        super.setPanelsVisibility(visible);
    }
    
    public void configFinished(CDialog dialog) {
        try {
            super.configFinished(dialog);
            
            // Only an OK result applies the choice. The checkbox is found by its label, which must
            // match the one prepareConfigOCT creates from the same NLS key. Any failure, including
            // a dialog or content pane of another type in the casts, is logged rather than thrown.
            if (dialog.getModalResult() == CDialog.MR_OK) {
                SecurityInfoConfigDialog dlg = (SecurityInfoConfigDialog) dialog;
                ArrayPanel panel = (ArrayPanel) dlg.getContentPane();
                priceCheckPanel.setVisible(isChecked(panel, NLS.getNLS("PriceCheck.title")));
            }
            
        } catch (Exception exc) {
            logger.log(1, exc);
        }
    }
    
    public void setQuoteKey(IQuoteKey qk, ICSOrderAmount startQuantity) {
        super.setQuoteKey(qk, startQuantity);
        // Both quote-key entry points pass the key on so the price check follows the displayed
        // security.
        priceCheckPanel.setQuoteKey(qk);
    }
    
    public void setSecurity(IQuoteKey qk) {
        super.setSecurity(qk);
        priceCheckPanel.setQuoteKey(qk);
    }
    
    protected void initOCT() {
        JPanel rcComponents = new JPanel();
        // The fractions 0.495, 0.01 and 0.495 sum to 1; the one-click trading panel and the
        // price-check panel are added in that order.
        rcComponents.setLayout(new PercentageLayout(new float[][] {{0.495f, 0.01f, 0.495f}}));
        
        // The price-check panel is first created here; until this runs, priceCheckPanel is null.
        priceCheckPanel = new PriceCheckPanelDEPRO();
        
        rcComponents.add(octPanel);
        rcComponents.add(priceCheckPanel);        
        
        addComponent(rcComponents, 0.0);
    }
    
    protected void prepareConfigOCT(ArrayPanel panel) {
        // Places the two checkboxes side by side in row 0; configFinished looks up the label of
        // the second one.
        panel.add(createCheck(NLS.getNLS("OneClickTradingQuantity.title"), octPanel.isVisible(), true), 0, 0, 1, 1);
        panel.add(createCheck(NLS.getNLS("PriceCheck.title"), priceCheckPanel.isVisible(), true), 1, 0, 1, 1);    
    }
    
    protected IndicatorsHeaderRenderer getIndicatorsHeaderRenderer() {
        // Each call creates a new renderer, and each renderer registers its own configuration
        // listener.
        return new OrderbookIndicatorRenderer(this);
    }
    
    protected IndicatorsRenderer getIndicatorsRenderer(){
      return new IndicatorsRendererPro();
    }

    protected IndicatorsTableModel createIndicatorsOrderbookModel() {
        // The anonymous subclass's getValueAt only delegates to the parent model.
        return new IndicatorsTableModel("Orderbook", true) {
            public Object getValueAt(int row, int column) {
                return super.getValueAt(row, column);
            }
        };
    }
    
    protected void fillData() {
        super.fillData();
        
        // Builds one indicator per ORDERBOOK_TABLE row, named "Orderbook:" plus its label, after
        // the parent has filled its own data.
        Indicator[] indikators = new Indicator[ORDERBOOK_TABLE.length];
        for (int i = 0; i < ORDERBOOK_TABLE.length; i++) {
            indikators[i] = new OrderbookIndicatorDEPRO(ORDERBOOK_TABLE[i]);
            indikators[i].setName("Orderbook:" + ORDERBOOK_TABLE[i][0]);
        }
        
        indicatorsOrderbookModel.setIndicators(indikators);
    }
    
    protected void setEntryPanelOrder(CSValue order) {
        // Without a quote key the order is dropped silently.
        if (quoteKey != null) {
            try {
                OrderAttributes attr = getOrderAttributes();
                // Copies the order into the attributes at position 0, then hands them to the
                // template action with a null action code and fires it at once with an empty
                // command.
                attr.copyFrom(0, order);
                
                OrderTemplateAction orderAction = ClassResolver.getObject(OrderTemplateAction.class);
                orderAction.addActionScope(this);
    
                orderAction.setOrderAttributesAndSource(attr, this, null);
                orderAction.actionPerformed(new ActionEvent(this, 0, ""));
            } catch (Exception e) {
                logger.log(1, e);
            }
        }
    }
    
    protected OrderBookCellClickListener createOrderBookCellListener() {
        return new OrderBookCellListenerDEPRO();
    }
    
    protected class OrderBookCellListenerDEPRO extends OrderBookCellClickListener {
        protected OrderBookCellListenerDEPRO() {
            super();
        }
        
        protected void setAskVolumeValues(OrderAttributes attr, JTable orderBook, int row, int column) {
            super.setAskVolumeValues(attr, orderBook, row, column);
            
            // After the parent fills the volume fields, the ask price from the same row (the
            // column for id 3) is stored under attribute 384 as its system value. The cell must
            // hold a CSValue, since a null there throws a NullPointerException here.
            CSValue value = (CSValue) orderBook.getValueAt(row, getColumeIndex(orderBook, 3));
            attr.setValue(384, value.getSystemValue());
        }
        
        protected void setBidVolumeValues(OrderAttributes attr, JTable orderBook, int row, int column) {
            super.setBidVolumeValues( attr, orderBook, row, column );
            
            // Bid counterpart of the ask case, reading the price from the column for id 1.
            CSValue value = (CSValue) orderBook.getValueAt(row, getColumeIndex(orderBook, 1));
            attr.setValue(384, value.getSystemValue());
        }
        
        /**
         * The order entry panel argument is not used; the order goes through the template action,
         * scoped to the outer panel, with this listener's action code.
         */
        protected void transferOrderToOrderEntry(OrderEntryPanel orderEntry, OrderAttributes order) {
            OrderTemplateAction orderAction = ClassResolver.getObject(OrderTemplateAction.class);
            orderAction.addActionScope(SecurityInfoPanelDEPRO.this);
            
            orderAction.setOrderAttributesAndSource(order, SecurityInfoPanelDEPRO.this, getOrderActionCode());
            orderAction.actionPerformed(new ActionEvent(this, 0, ""));
        }
    }
    
    public void pushInitialized(Object src) {
        super.pushInitialized(src);
        // Repaints so values and colours from the now-initialized push data appear without waiting
        // for the next update.
        indicatorsOrderbookTable.repaint();
    }
    
    public void close() {
        // Unregisters before the parent closes, including for demo panels that never registered.
        PriceCheckValidityController ctrl = OSGiServices.get(PriceCheckValidityController.class);
        ctrl.removeListener(this);
        
        super.close();
    }
    
    /**
     * Answers the indicative price and the two trade-phase differences (ids 45, 68, 69) from
     * first-level data, showing an empty string instead of null; other ids go to the parent. Any
     * exception, for example a NullPointerException when firstLevel is null, yields null.
     */
    protected class ParameterIndicatorDEPRO extends ParameterIndicator {
        public ParameterIndicatorDEPRO(Object[] values) { super(values); }
        
        public Object getValue(int index) {
            if (index == 0) {
                return values[0];
            } else {
                try {
                    switch (((Integer) values[1]).intValue()) {
                        case 45:
                            return (firstLevel.getIndicativePrice() == null) ? "" : firstLevel.getIndicativePrice();
        
                        case 68:
                            return (firstLevel.getTradePhaseQuoteRelDifference() == null) ? "" : firstLevel.getTradePhaseQuoteRelDifference();
                        
                        case 69:
                            return (firstLevel.getTradePhaseQuoteAbsDifference() == null) ? "" : firstLevel.getTradePhaseQuoteAbsDifference();
                        
                        default:
                            return super.getValue(index);
                    }
                } catch (Exception e) {
                }
            }
            
            return null;
        }
        
        /**
         * Two entries: the label at index 0 and the value at index 1.
         */
        public int getSize() {
            return 2;
        }
    }
    
    protected ParameterIndicator createParameterIndicator(Object[] data) {
        // Makes the parent build DEPRO parameter indicators, so ids 45, 68 and 69 are answered by
        // the class above.
        return new ParameterIndicatorDEPRO(data);
    }
    
    protected IFirstLevelManager getFirstLevelManager() {
        // Both managers come from the same clocked merge service, so first- and second-level data
        // share one source.
        return (IFirstLevelManager) OSGiServices.get(IMarketDataMergeClockedServiceDEPRO.class);
    }
    
    protected ISecondLevelManager getSecondLevelManager() {
        return (ISecondLevelManager) OSGiServices.get(IMarketDataMergeClockedServiceDEPRO.class);
    }    

    public class IndicatorsRendererPro extends IndicatorsRenderer {
        public IndicatorsRendererPro() {
            super();
        }

        /**
         * Attributes listed in AuctionFields get violet text on top of the parent's colouring.
         */
        protected void setTextFieldColorFont(PushCSValue value, JTable table) {
          super.setTextFieldColorFont(value, table);
          if (AuctionFields.contains(value.getPushDescriptor().getAttributeName()))
             textField.setForeground(Colors.VIOLETT);
        }

        /**
         * Only POTENTIAL_VOLUME is handled here: it gets a bright grey background and the method
         * returns true. Any other attribute returns false and is left untouched.
         */
        protected boolean checkOtherAttributes(String attribute) {
          if (attribute.equals("POTENTIAL_VOLUME")){
            textField.setBackground(com.brataza.brokerage.startrader.gui.Colors.BRIGHT_GRAY);
            return true;
          }else
            return false;
        }
    }

}
