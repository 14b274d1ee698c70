/*
 * Extends the inherited global preferences dialog with more controls and configuration tree nodes,
 * and moves their values between those controls and the user configuration service. init lets the
 * base dialog build first, then adds colour rows, confirmation checkboxes and pages for the profit
 * and loss stock exchange, desktop snapping, search and price check. setData fills the controls
 * from stored values and writeData stores them back, so both depend on the controls init created.
 * OK also saves statistic logging, and cancel resets the default colour panel.
 * actProfitAndLossStockExchange carries the loaded exchange from setData to writeData, and
 * branchTradingLine carries a trading line table into getTradingLineRoot.
 */
package com.brataza.brokerage.startrader.gui.dialogs.de.pro;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.CSObjectsSet;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationObject;
import com.brataza.brokerage.startrader.businessmodel.OrderDefaultsConfiguration;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelConfigurationImplDE;
import com.brataza.brokerage.startrader.businessmodel.de.pro.BusinessModelDEPRO;
import com.brataza.brokerage.startrader.gui.colorselector.ColorSelector;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.SecondLevelConfigurable;
import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.dialogs.de.GlobalPrefsDlgDE;
import com.brataza.brokerage.startrader.gui.layout.PercentageLayout;
import com.brataza.brokerage.startrader.gui.panels.Configurator;
import com.brataza.brokerage.startrader.gui.panels.DefaultColorChangeConfigurationPanel;
import com.brataza.brokerage.startrader.gui.panels.ListOfCheckboxesConfigEditor;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySet;
import com.brataza.brokerage.startrader.gui.panels.SecondLevelPanel;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.panels.de.pro.OrderInfoContextButtonsConfigurationPanelDEPRO;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.OrderInfoTable;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.de.AllStockExchangesToWKNTableDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.com.IStatisticLogger;
import com.brataza.service.core.IConfigurationService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class GlobalPrefsDlgDEPRO extends GlobalPrefsDlgDE {

    protected JPanel pProfitLoss;
    /**
     * Created by OrderDisplaySet in init and cast to StockValuePanelDE. Its text value is the
     * exchange stored for profit and loss under section gui.
     */
    protected StockValuePanelDE profitLossStockexchange;
    /**
     * Exchange last loaded by setData or last written by writeData. writeData compares the field
     * text with it and resubscribes profit and loss rows only when they differ. It is null until
     * setData runs, and equals never matches null, so a write before any load counts as a change.
     */
    protected String actProfitAndLossStockExchange;
    protected JCheckBox cbBuySellPredefinedOrders;
    protected JCheckBox cbConfirmMultiActivate;
    protected JCheckBox cbShowOwnActiveOrders;
    protected JCheckBox cbShowOwnInactiveOrders;
    protected JCheckBox cbStatisticLogging;
    /**
     * Read-only text built in init from a localized message, with the configured log directory and
     * a trailing path separator inserted into it.
     */
    protected JTextArea statisticLogging;
    protected JPanel pDesktop;
    /** The trading line whose branch is built (no initializer: set while the base dialog builds). */
    protected TradingLinePanel branchTradingLine;
    protected JPanel pSnap;
    protected JPanel pGrid;
    protected JPanel pGridSize;
    protected JCheckBox cbGrid;
    protected JCheckBox cbFrames;
    protected JCheckBox cbBorder;
    protected JLabel lHGrid;
    protected JLabel lVGrid;
    /**
     * Grid size entries two columns wide. writeData accepts only integers, clamps them to 2..40,
     * and then shows the size that was actually stored.
     */
    protected JTextField tfHGrid;
    protected JTextField tfVGrid;
    protected JLabel lActiveOrdersColor;
    protected JLabel lInactiveOrdersColor;
    protected JLabel lActiveAndInactiveOrdersColor;
    protected ColorSelector csActiveOrdersColor;
    protected ColorSelector csInactiveOrdersColor;
    protected ColorSelector csActiveAndInactiveOrdersColor;
    /**
     * Colours for the selector's top and bottom. They sit at pColors rows 8 and 9 and are stored
     * through setSelectorTopColor and setSelectorBottomColor.
     */
    protected ColorSelector csSelectorTopColor;
    protected ColorSelector csSelectorBottomColor;
    protected PriceCheckPanelDEPRO priceCheckPanel;
    /**
     * Created in init with this dialog as its argument. writeData calls its write before the base
     * write, and cancelChanges resets its colours.
     */
    protected DefaultColorChangeConfigurationPanel defaultColorConfiguration;

    /**
     * The size is set after the base constructor returns, so 840 by 630 replaces any size set
     * there.
     */
    public GlobalPrefsDlgDEPRO(Object mainframe) {
        super(mainframe);
        this.setSize(840, 630);
    }

    /**
     * Creates each control that setData and writeData dereference, so those methods rely on this
     * having run.
     */
    @Override
    protected void init() throws Exception {
        // super.init must come first, because the code below adds to pColors, pConfirmations and
        // treePane, which it does not create itself.
        super.init();
        lActiveOrdersColor = new JLabel();
        lActiveOrdersColor.setText(NLS.getNLS("GlobalPrefsDlg.ACTIVEORDERSCOLOR"));
        lInactiveOrdersColor = new JLabel();
        lInactiveOrdersColor.setText(NLS.getNLS("GlobalPrefsDlg.INACTIVEORDERSCOLOR"));
        lActiveAndInactiveOrdersColor = new JLabel();
        lActiveAndInactiveOrdersColor.setText(NLS.getNLS("GlobalPrefsDlg.ACTIVE_AND_INACTIVE_ORDERS_COLOR"));
        csActiveOrdersColor = new ColorSelector();
        csInactiveOrdersColor = new ColorSelector();
        csActiveAndInactiveOrdersColor = new ColorSelector();
        // The order colours take pColors rows 5 to 7, with the label in column 0 and the selector
        // in column 1. Selector colours at rows 8 and 9, the separator at 10, the heading at 11
        // and the default colour panel at 12 follow, so new rows must not reuse these indices.
        pColors.add(lActiveOrdersColor, new GridBagConstraints(0, 5, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pColors.add(csActiveOrdersColor, new GridBagConstraints(1, 5, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pColors.add(lInactiveOrdersColor, new GridBagConstraints(0, 6, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pColors.add(csInactiveOrdersColor, new GridBagConstraints(1, 6, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pColors.add(lActiveAndInactiveOrdersColor, new GridBagConstraints(0, 7, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pColors.add(csActiveAndInactiveOrdersColor, new GridBagConstraints(1, 7, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        cbBuySellPredefinedOrders = new JCheckBox();
        cbBuySellPredefinedOrders.setText(NLS.getNLS("GlobalPrefsDlg.CONFIRMPREDEFINEDORDER"));
        pConfirmations.add(cbBuySellPredefinedOrders, null);
        // Each assignment inside add both stores the checkbox in the field that setData and
        // writeData read and appends it to pConfirmations.
        pConfirmations.add(cbConfirmMultiActivate = new JCheckBox(NLS.getNLS("GlobalPrefsDlg.ConfirmMultiOrderActivate")), null);
        pConfirmations.add(cbShowOwnActiveOrders = new JCheckBox(NLS.getNLS("GlobalPrefsDlg.CONFIRM_SHOW_OWN_ACTIVE_ORDERS")), null);
        pConfirmations.add(cbShowOwnInactiveOrders = new JCheckBox(NLS.getNLS("GlobalPrefsDlg.CONFIRM_SHOW_OWN_INACTIVE_ORDERS")), null);

        super.graphicalTrading();
        pProfitLoss = new JPanel();
        OrderDisplaySet set = new OrderDisplaySet();
        // The cast ties this page to StockValuePanelDE. If createComponent returned another type,
        // init would stop with a ClassCastException.
        profitLossStockexchange = (StockValuePanelDE) set.createComponent(295, true);
        JPanel p = new JPanel();
        p.add(set.createLabel(8));
        p.add(profitLossStockexchange);
        GridBagLayout g = new GridBagLayout();
        pProfitLoss.setLayout(g);
        pProfitLoss.add(p, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 0),
                        0, 0));
        // The layout is set after both children are added. It divides the row into three shares
        // that sum to 1.0 (0.29 + 0.01 + 0.7).
        p.setLayout(new PercentageLayout(new float[][] { { 0.29f, 0.01f, 0.7f } }));
        treePane.addConfigurator(new Configurator(pProfitLoss, "ConfigComponentProfitAndLoss", NLS.getNLS("ProfitLoss.tab.title")));

        pDesktop = new JPanel();
        pSnap = new JPanel();
        pSnap.setBorder(BorderFactory.createTitledBorder("Raster"));
        cbGrid = new JCheckBox("Gitter");
        // The listener fires on every real state change of the grid checkbox, whether from the
        // user or from setData. It then enables or disables both size labels and fields. Calling
        // setSelected with the value already held fires no event.
        cbGrid.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                onGridCheckChanged(e);
            }
        });
        lVGrid = new JLabel("vertikal:");
        lHGrid = new JLabel("horizontal:");
        tfHGrid = new JTextField(2);
        tfVGrid = new JTextField(2);
        cbFrames = new JCheckBox("Fenster");
        cbBorder = new JCheckBox("Rahmen");

        pDesktop.setLayout(new VerticalFlowLayout());
        Insets in = new Insets(0, 0, 0, 0);
        pSnap.setLayout(new GridBagLayout());
        // Row 0 holds the grid checkbox and the vertical and horizontal label and field pairs. The
        // frame and border checkboxes sit below in column 0, rows 1 and 2.
        pSnap.add(cbGrid, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in, 0, 0));
        pSnap.add(lVGrid, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        pSnap.add(tfVGrid, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
        pSnap.add(lHGrid, new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        pSnap.add(tfHGrid, new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 10), 0, 0));
        pSnap.add(cbFrames, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        pSnap.add(cbBorder, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
        // The glue in column 5 is the only cell with a non-zero weightx, so it takes all spare
        // width and keeps the controls packed to the left.
        pSnap.add(Box.createGlue(), new GridBagConstraints(5, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));

        pDesktop.add(pSnap);
        treePane.addConfigurator(new Configurator(pDesktop, "ConfigComponentDesktop", NLS.getNLS("GlobalPrefsDlg.DESKTOP")));

        initOrderSearchMode();
        treePane.addConfigurator(new Configurator(pSearchModePanel, "ConfigComponentOrderEntrySearch", NLS.getNLS("GlobalPrefsDlg.SEARCH")));

        cbStatisticLogging = new JCheckBox();
        cbStatisticLogging.setText(NLS.getNLS("GlobalPrefsDlg.CONFIRMSTATISTICLOGGING"));
        // The log path comes from the configuration service key. File.separator is appended so the
        // message shows a directory path ending in a separator, for example logs becomes logs/ on
        // Unix-like systems.
        String logDir = OSGiServices.get(IConfigurationService.class).getString("application.log.path");
        String str = NLS.getNLS("GlobalPrefsDlg.StatisticLogging", new String[] { logDir + File.separator });
        statisticLogging = new JTextArea();
        statisticLogging.setText(str);
        statisticLogging.setFont(new Font("Dialog", Font.PLAIN, 12));
        statisticLogging.setEditable(false);

        csSelectorTopColor = new ColorSelector();
        csSelectorBottomColor = new ColorSelector();
        pColors.add(new JLabel(NLS.getNLS("GlobalPrefsDlg.SELECTOR_TOP")), new GridBagConstraints(0, 8, 1, 1, 0.1, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pColors.add(csSelectorTopColor, new GridBagConstraints(1, 8, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0,
                        0), 0, 0));
        pColors.add(new JLabel(NLS.getNLS("GlobalPrefsDlg.SELECTOR_BOTTOM")), new GridBagConstraints(0, 9, 1, 1, 0.1, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        pColors.add(csSelectorBottomColor, new GridBagConstraints(1, 9, 1, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
                        0, 0, 0), 0, 0));

        // The separator and the heading span both columns (gridwidth 2) and add 10 pixels above
        // and below. This sets the default colour section apart from the selector rows.
        pColors.add(new JSeparator(JSeparator.HORIZONTAL), new GridBagConstraints(0, 10, 2, 1, 0.1, 0.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));
        pColors.add(new JLabel(NLS.getNLS("GlobalPrefsDlg.DEFAULT_COLOR")),
                        new GridBagConstraints(0, 11, 2, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0,
                                        0));

        defaultColorConfiguration = new DefaultColorChangeConfigurationPanel(this);
        pColors.add(defaultColorConfiguration, new GridBagConstraints(0, 12, 2, 1, 0.1, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(10, 0, 10, 0), 0, 0));

        // The price check panel is filled by refreshData in setData and saved by acceptData at the
        // end of writeData.
        priceCheckPanel = new PriceCheckPanelDEPRO();
        Configurator priceCheckConfigurator = new Configurator(priceCheckPanel, "PriceComponent", NLS.getNLS("GlobalPrefsDlg.PRICECHECK"));
        treePane.addConfigurator(priceCheckConfigurator);
    }

    /**
     * Builds the trading line node and attaches it before returning it. With templates false it
     * goes into the main tree, with templates true under allTablesTemplatesRoot. It then receives
     * two checkbox-list children.
     */
    protected Configurator getTradingLineRoot(boolean templates) {
        Configurator conf = Configurator.createEmptyConfigurator(NLS.getNLS("GlobalPrefsDlg.TRADINGLINE"));
        if (!templates) {
            treePane.addConfigurator(conf);
        } else {
            allTablesTemplatesRoot.add(conf);
        }
        // The order defaults configurator gets two configurations: the trading line defaults from
        // BusinessModelConfiguration, and an order defaults configuration keyed TL_ORDER_DEFAULTS.
        Configurator orderDefaults = new Configurator(getOrderDefaultsConfigPanel(), "ConfigComponentOrderDefaults",
                        NLS.getNLS("GlobalPrefsDlg.ORDER_DEFAULTS"));
        orderDefaults
                        .addConfiguration(
                                        OSGiServices.get(BusinessModelConfiguration.class).getTradingLineDefaults(),
                                        1, null);
        // setDefaultOrder writes through delegate, which must be a
        // BusinessModelConfigurationImplDE. getDefaultOrder builds from the business model
        // singleton, which must be a BusinessModelDEPRO. Any other type throws ClassCastException.
        // The validity date type is read from key tlvalidityDateType.
        orderDefaults.addConfiguration(new OrderDefaultsConfiguration("TL_ORDER_DEFAULTS") {
            @Override
            public void setDefaultOrder(CSObjectsSet newOrder, String targetKey) {
                ((BusinessModelConfigurationImplDE) delegate).setTradingLineDefaultOrder(newOrder, targetKey);
            }

            @Override
            public BaseOrder getDefaultOrder() {
                return ((BusinessModelDEPRO) BusinessModel.getInstance()).createTradingLineUserDefaultOrder();
            }

            @Override
            public String getValidityDateType() {
                return ((String) OSGiServices.get(BusinessModelConfiguration.class).getValue("tlvalidityDateType"));
            }
        }, 3, getOrderDefaultsConfigurator());

        TradingLinePanel linePanel = (TradingLinePanel) OSGiServices.get(IPanelManager.class).getTradingLinePanel();
        // without a trading line on the desk, the template's (both read the one layout setting)
        if (linePanel == null) linePanel = branchTradingLine;

        // If both the desk panel and branchTradingLine are null, the calls below throw
        // NullPointerException. Both children return the one shared ListOfCheckboxesConfigEditor
        // instance as their component, so they differ only in the configuration object they carry.
        conf.add(new Configurator("ConfigComponentListOfCheckboxes", NLS.getNLS("TradingLineLayoutConfig.layout"), linePanel.getLayoutConfiguration()) {
            @Override
            public Component getComponent() {
                return ListOfCheckboxesConfigEditor.getInstance();
            }
        });
        conf.add(new Configurator("ConfigComponentListOfCheckboxes", NLS.getNLS("TradingLineLayoutConfig.icebergorder"), linePanel
                        .getIcebergConfiguration()) {
            @Override
            public Component getComponent() {
                return ListOfCheckboxesConfigEditor.getInstance();
            }
        });
        return conf;

    }

    /**
     * Only AllStockExchangesToWKNTableDE instances yield false. Every other table yields true, and
     * so does null, since instanceof is false for null.
     */
    protected boolean hasDefaultStockexchange(WatchlistTable table) {
        return !(table instanceof AllStockExchangesToWKNTableDE);
    }

    /**
     * Trading line tables get their own branch and ignore identifiers; all other tables go through
     * the base branch. The table is stored in branchTradingLine before its branch is built, so
     * getTradingLineRoot can fall back to it. Each call overwrites the field, so the last trading
     * line table seen wins.
     */
    @Override
    protected Configurator addConfigPerBaseTable(BaseTable table, String identifiers, boolean template) {
        Configurator conf = null;
        if (table instanceof TradingLinePanel) {
            branchTradingLine = (TradingLinePanel) table;
            conf = addTradingLineConfigBranch(table, template);
        } else {
            conf = super.addConfigPerBaseTable(table, identifiers, template);
        }
        return conf;
    }

    /**
     * After the base setup, a second-level node is added only when the table has an inner table,
     * is not a demo panel and implements SecondLevelConfigurable. All three must hold.
     */
    @Override
    protected void addTableSetupConfigurator(Configurator conf, BaseTable table) {
        super.addTableSetupConfigurator(conf, table);
        if ((table.getTable() != null) && !table.getIsDemoPanel() && (table instanceof SecondLevelConfigurable)) {
            addSecondLevelConfigurator(conf, ((SecondLevelConfigurable) table));
        }
    }

    /**
     * The node has no fixed component. getComponent returns the shared SecondLevelPanel instance,
     * and the table travels in a ConfigurationObject with the value 1.
     */
    protected void addSecondLevelConfigurator(Configurator conf, SecondLevelConfigurable table) {
        conf.add(new Configurator(null, "ConfigComponentSecondLevel", NLS.getNLS("GlobalPrefsDlg.SecondLevel"), new ConfigurationObject(table,
                        1)) {
            @Override
            public Component getComponent() {
                return SecondLevelPanel.getInstance();
            }
        });
    }

    /**
     * The default colour panel writes before super.writeData, and this subclass's controls are
     * stored after it. The inherited buy and sell selectors also set the pressure bar colours, so
     * those always match the buy and sell colours.
     */
    @Override
    protected void writeData() {
        defaultColorConfiguration.write();

        super.writeData();
        OSGiServices.get(IUserConfiguration.class).setActiveOrdersColor(csActiveOrdersColor.getColor());
        OSGiServices.get(IUserConfiguration.class).setInactiveOrdersColor(csInactiveOrdersColor.getColor());
        OSGiServices.get(IUserConfiguration.class).setActiveAndInactiveColor(csActiveAndInactiveOrdersColor.getColor());
        OSGiServices.get(IUserConfiguration.class).setConfirmBuySellPredefinedOrder(cbBuySellPredefinedOrders.isSelected());
        OSGiServices.get(IUserConfiguration.class).setConfirmMultiOrderActivateDeactivate(cbConfirmMultiActivate.isSelected());
        OSGiServices.get(IUserConfiguration.class).setConfirmShowOwnActiveOrders(cbShowOwnActiveOrders.isSelected());
        OSGiServices.get(IUserConfiguration.class).setConfirmShowOwnInactiveOrders(cbShowOwnInactiveOrders.isSelected());
        OSGiServices.get(IUserConfiguration.class).setSellColor(csSell.getColor());
        OSGiServices.get(IUserConfiguration.class).setBuyColor(csBuy.getColor());
        OSGiServices.get(IUserConfiguration.class).setSellPressureBarColor(csSell.getColor());
        OSGiServices.get(IUserConfiguration.class).setBuyPressureBarColor(csBuy.getColor());
        // setData reads this same section and key back, defaulting to ALL.
        OSGiServices.get(IUserConfiguration.class).setBaseString("gui", "configuration.ProfitLossStockexchange",
                        profitLossStockexchange.getTextValue());

        OSGiServices.get(IUserConfiguration.class).setDesktopSnapToGrid(cbGrid.isSelected());
        OSGiServices.get(IUserConfiguration.class).setDesktopSnapToBorder(cbBorder.isSelected());
        OSGiServices.get(IUserConfiguration.class).setDesktopSnapToFrames(cbFrames.isSelected());
        // The parsed value is clamped to 2..40. For example, 1 or -5 stores 2 and 55 stores 40.
        // Non-numeric text throws NumberFormatException, which is caught silently and leaves the
        // stored size unchanged.
        try {
            int i = Integer.parseInt(tfHGrid.getText());
            if (i < 2) {
                i = 2;
            }
            if (i > 40) {
                i = 40;
            }
            OSGiServices.get(IUserConfiguration.class).setDesktopHorizontalGridSize(i);
        } catch (Exception e) {
        }
        // Reading the stored size back makes the field show what took effect: 55 is shown as 40,
        // and text such as abc is replaced by the previous size.
        tfHGrid.setText(String.valueOf(OSGiServices.get(IUserConfiguration.class).getDesktopHorizontalGridSize()));
        try {
            int i = Integer.parseInt(tfVGrid.getText());
            if (i < 2) {
                i = 2;
            }
            if (i > 40) {
                i = 40;
            }
            OSGiServices.get(IUserConfiguration.class).setDesktopVerticalGridSize(i);
        } catch (Exception e) {
        }
        tfVGrid.setText(String.valueOf(OSGiServices.get(IUserConfiguration.class).getDesktopVerticalGridSize()));
        // The snapshot is updated before resubscribing, so a second write without a change does
        // nothing. Rows are resubscribed only while a profit and loss instance is active.
        if (!profitLossStockexchange.getTextValue().equals(actProfitAndLossStockExchange)) {
            actProfitAndLossStockExchange = profitLossStockexchange.getTextValue();
            if (OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).getActiveInstance() != null) {
                OSGiServices.get(IDelegatingProfitLossDataDEPRO.class).getActiveInstance()
                                .resubscribeRowsWithDefaultStockExchange();
            }
        }
        // These two are inherited checkboxes, labelled and placed in initOrderEntryLayoutPanel.
        OSGiServices.get(IUserConfiguration.class).setPredefinedOrderButtonVisible(cbPredefinedOrderButtonVisible.isSelected());
        OSGiServices.get(IUserConfiguration.class).setInactiveOrderButtonVisible(cbInactiveOrderButtonVisible.isSelected());
        OSGiServices.get(IUserConfiguration.class).setSelectorTopColor(csSelectorTopColor.getColor());
        OSGiServices.get(IUserConfiguration.class).setSelectorBottomColor(csSelectorBottomColor.getColor());
        priceCheckPanel.acceptData();
    }

    /**
     * Base values load first, then this subclass's controls. All reads share one try block, so an
     * exception in any of them prints a stack trace and leaves every later control holding its
     * previous value.
     */
    @Override
    protected void setData() {
        super.setData();
        try {
            csActiveOrdersColor.setColorString(StrUtil.colorToString((OSGiServices.get(IUserConfiguration.class)
                            .getActiveOrdersColor())));
            csInactiveOrdersColor.setColorString(StrUtil.colorToString((OSGiServices.get(IUserConfiguration.class)
                            .getInactiveOrdersColor())));
            csActiveAndInactiveOrdersColor.setColorString(StrUtil.colorToString((OSGiServices.get(IUserConfiguration.class)
                            .getActiveAndInactiveOrdersColor())));
            cbBuySellPredefinedOrders.setSelected((OSGiServices.get(IUserConfiguration.class).isConfirmBuySellPredefinedOrder()));
            cbConfirmMultiActivate.setSelected((OSGiServices.get(IUserConfiguration.class).isConfirmMultiOrderActivateDeactivate()));
            // The statistic logging checkbox is loaded here but stored only by
            // saveStatisticLogging when OK is pressed.
            cbStatisticLogging.setSelected(OSGiServices.get(IUserConfiguration.class).isStatisticLogging());
            cbShowOwnActiveOrders.setSelected((OSGiServices.get(IUserConfiguration.class).isConfirmShowOwnActiveOrders()));
            cbShowOwnInactiveOrders.setSelected((OSGiServices.get(IUserConfiguration.class).isConfirmShowOwnInactiveOrders()));
            // Falls back to ALL when nothing is stored. The result also becomes the snapshot that
            // writeData compares against.
            actProfitAndLossStockExchange = OSGiServices.get(IUserConfiguration.class).getBaseString("gui",
                            "configuration.ProfitLossStockexchange", "ALL");
            profitLossStockexchange.setTextValue(actProfitAndLossStockExchange);
            // Setting the checkbox triggers the grid listener only when the state actually
            // changes; that listener enables or disables the size fields to match.
            cbGrid.setSelected(OSGiServices.get(IUserConfiguration.class).isDesktopSnapToGrid());
            tfVGrid.setText(String.valueOf(OSGiServices.get(IUserConfiguration.class).getDesktopVerticalGridSize()));
            tfHGrid.setText(String.valueOf(OSGiServices.get(IUserConfiguration.class).getDesktopHorizontalGridSize()));
            cbFrames.setSelected(OSGiServices.get(IUserConfiguration.class).isDesktopSnapToFrames());
            cbBorder.setSelected(OSGiServices.get(IUserConfiguration.class).isDesktopSnapToBorder());

            cbPredefinedOrderButtonVisible.setSelected(OSGiServices.get(IUserConfiguration.class).isPredefinedOrderButtonVisible());
            cbInactiveOrderButtonVisible.setSelected(OSGiServices.get(IUserConfiguration.class).isInactiveOrderButtonVisible());
            csSelectorTopColor.setColorString(StrUtil.colorToString((OSGiServices.get(IUserConfiguration.class).getSelectorTopColor())));
            csSelectorBottomColor.setColorString(StrUtil.colorToString((OSGiServices.get(IUserConfiguration.class)
                            .getSelectorBottomColor())));

            priceCheckPanel.refreshData();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The base OK handling runs first, then saveStatisticLogging.
     */
    @Override
    protected void pbOk_actionPerformed(ActionEvent e) {
        super.pbOk_actionPerformed(e);
        saveStatisticLogging();
    }

    /**
     * The default colour panel exists only after init has created it, and the null check lets
     * cancel run before that. The colours are reset before the base cancel runs.
     */
    @Override
    public void cancelChanges() {
        if (defaultColorConfiguration != null) {
            defaultColorConfiguration.resetColor();
        }
        super.cancelChanges();
    }

    /**
     * When the session reports sendClientStatistic as true, the checkbox is neither stored nor
     * applied. Otherwise the user configuration and the statistic logger both receive the same
     * choice.
     */
    private void saveStatisticLogging() {
        if (OSGiServices.get(Session.class).sendClientStatistic()) {
            return;
        }
        OSGiServices.get(IUserConfiguration.class).setStatisticLogging(cbStatisticLogging.isSelected());
        OSGiServices.get(IStatisticLogger.class).setStatisticLoggingOnOff(cbStatisticLogging.isSelected());
    }

    /**
     * Forwards every grid checkbox change, using the checkbox's current selection rather than the
     * event.
     */
    private void onGridCheckChanged(ChangeEvent e) {
        setGridFieldsEnabled(cbGrid.isSelected());
    }

    /**
     * Labels and fields are switched together, so both size entries share one enabled state.
     */
    private void setGridFieldsEnabled(boolean _enabled) {
        lHGrid.setEnabled(_enabled);
        lVGrid.setEnabled(_enabled);
        tfHGrid.setEnabled(_enabled);
        tfVGrid.setEnabled(_enabled);
    }

    /**
     * After the base nodes, adds a context buttons node. Its table rides in a ConfigurationObject
     * with the value 3, and its component is the shared
     * OrderInfoContextButtonsConfigurationPanelDEPRO instance.
     */
    @Override
    protected void addOrderTableConfigurator(Configurator conf, OrderInfoTable table) {
        super.addOrderTableConfigurator(conf, table);

        conf.add(new Configurator(null, "ConfigComponentContextButtons", NLS.getNLS("GlobalPrefsDlg.InfoTable.Context.Buttons"), new ConfigurationObject(
                        table, 3)) {
            @Override
            public Component getComponent() {
                return OrderInfoContextButtonsConfigurationPanelDEPRO.getInstance();
            }
        });
    }

    @Override
    protected void initOrderEntryLayoutPanel() {
        // The checkboxes are inherited fields and are only labelled and placed here. They must
        // already exist when this runs. The desk's order entry and the template share the panel,
        // which is laid out anew for each (else the first button panel kept its label, twice shown).
        pOrderEntryLayout.removeAll();
        // The label goes at column 0 row 0, and the two checkboxes stack in column 1, rows 0 and
        // 1. Every cell has weightx 1.0, so both columns share spare width equally.
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(gridBagLayout);
        JLabel buttonLabel = new JLabel(NLS.getNLS("GlobalPrefsDlg.OrderEntryButtons"));
        cbPredefinedOrderButtonVisible.setText(NLS.getNLS("GlobalPrefsDlg.showpredefinedorderbutton"));
        cbInactiveOrderButtonVisible.setText(NLS.getNLS("GlobalPrefsDlg.showinactiveorderbutton"));
        buttonPanel.add(buttonLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0,
                        0), 0, 0));
        buttonPanel.add(cbPredefinedOrderButtonVisible, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        buttonPanel.add(cbInactiveOrderButtonVisible, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));
        // The button panel is added before the base method runs, so it is the first child of
        // pOrderEntryLayout.
        pOrderEntryLayout.add(buttonPanel);
        super.initOrderEntryLayoutPanel();
    }

}
