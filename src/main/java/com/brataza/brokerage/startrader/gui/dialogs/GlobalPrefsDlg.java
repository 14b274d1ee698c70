/*
 * Builds and runs the global preferences dialog, a tree of configuration pages held in a
 * ConfigTreePane. jbInit creates fixed pages for colors, key strokes, confirmations, push quotes
 * (only when authorised), error logging, sound, alerts, global font and memory. The addConfigPer…
 * methods add one node per live panel, table template and dialog, and record each node in
 * nodeByPanel so later panel events can find, rename or remove it. Each show() or
 * viewAndSelectAndShow() first copies current settings into the widgets through setData. OK writes
 * them back through writeData and commits the tree pages, while Cancel discards the tree pages'
 * edits. One dialog is kept in the static instance, and once addConfigPerPanel() has run it
 * listens to the panel manager until dispose.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.ColorConfigObject;
import com.brataza.brokerage.startrader.businessmodel.Configuration;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationObject;
import com.brataza.brokerage.startrader.businessmodel.ItemsConfigurationObject;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.brokerage.startrader.businessmodel.SortConfigObject;
import com.brataza.brokerage.startrader.businessmodel.formaters.DateFormater;
import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.buttons.CancelButton;
import com.brataza.brokerage.startrader.gui.buttons.OKButton;
import com.brataza.brokerage.startrader.gui.colorselector.ColorSelector;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.EnumerationComboBox;
import com.brataza.brokerage.startrader.gui.controls.InputFieldFactory;
import com.brataza.brokerage.startrader.gui.core.ConfigItem;
import com.brataza.brokerage.startrader.gui.core.FontConfigurable;
import com.brataza.brokerage.startrader.gui.core.GlobalFontConfiguration;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManagerListener;
import com.brataza.brokerage.startrader.gui.core.IStroke;
import com.brataza.brokerage.startrader.gui.core.KeyTableModel;
import com.brataza.brokerage.startrader.gui.core.MemoryConfig;
import com.brataza.brokerage.startrader.gui.core.MemoryConfigManager;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.core.Resources;
import com.brataza.brokerage.startrader.gui.core.SimpleConfigItemWithLeftNeighbour;
import com.brataza.brokerage.startrader.gui.jobs.JobDialog;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.ColumnColorConfigurationPanel;
import com.brataza.brokerage.startrader.gui.panels.ColumnItemsConfigurationPanel;
import com.brataza.brokerage.startrader.gui.panels.ConfigTreePane;
import com.brataza.brokerage.startrader.gui.panels.Configurator;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.MemoryConfigPanel;
import com.brataza.brokerage.startrader.gui.panels.OrderEntryPanel;
import com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel;
import com.brataza.brokerage.startrader.gui.panels.SoundConfigurationPanel;
import com.brataza.brokerage.startrader.gui.panels.StockExchangeConfigPanel;
import com.brataza.brokerage.startrader.gui.panels.TableFontSetupPanel;
import com.brataza.brokerage.startrader.gui.panels.TableSortPanel;
import com.brataza.brokerage.startrader.gui.panels.TradingLineColumnConfigPanel;
import com.brataza.brokerage.startrader.gui.panels.TradingLinePanel;
import com.brataza.brokerage.startrader.gui.panels.TreePane;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.brokerage.startrader.gui.tables.OrderInfoTable;
import com.brataza.brokerage.startrader.gui.tables.OrderTable;
import com.brataza.brokerage.startrader.gui.tables.TimesSalesTable;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tiles.startrader.StartraderTileFrame;
import com.brataza.brokerage.startrader.util.config.FontConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.module.updater.data.configuration.athomedir.ATHomeDirHandler;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;
import com.brataza.service.ui.UIService;
import com.brataza.util.ClassResolver;
import com.brataza.util.StrUtil;
import com.brataza.util.nls.NLS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * Receives panelRegistered and panelUnregistered callbacks from the panel manager so that the
 * table and panel branches of the tree follow panels as they open and close.
 */
public class GlobalPrefsDlg extends CDialog implements Colors, IPanelManagerListener {

    private static Logger logger = Logger.getLogger(GlobalPrefsDlg.class.getName());
    protected DateFormat dateFormat = null;
    protected JPanel infoPanel = new JPanel();
    protected JPanel mainPanel = new JPanel();
    protected JPanel pButtons = new JPanel();
    protected JPanel pSouth = new JPanel();
    protected ConfigTreePane treePane = new ConfigTreePane();
    protected OKButton pbOk = new OKButton();
    protected CancelButton pbCancel = new CancelButton();
    protected JCheckBox cbAskForSave = new JCheckBox();
    protected FlowLayout flowLayout = new FlowLayout();
    protected Border border1;
    protected Border border6;
    protected TitledBorder titledBorder2;
    /**
     * Makes the first showAndCenter call center the dialog. show and viewAndSelectAndShow then set
     * this flag, so later openings keep the position the user left.
     */
    boolean hasBeenCenteredInitially = false;
    // confirmations, colors and error logging
    protected JPanel pParent_Confirmations = new JPanel();
    protected JPanel pConfirmations = new JPanel();
    /**
     * Wraps the confirmations checkbox panel so that a long list of checkboxes scrolls inside the
     * page instead of stretching the dialog.
     */
    protected JScrollPane spConfirmations = new JScrollPane(pConfirmations);
    protected VerticalFlowLayout verticalFlowLayout1 = new VerticalFlowLayout();
    protected JCheckBox cbShowStandardCloseWarning = new JCheckBox();
    protected JCheckBox cbShowDebugLoggingWarning = new JCheckBox();
    protected JCheckBox cbShowVolatileCloseWarning = new JCheckBox();
    protected JCheckBox cbShowWatchlistCloseWarning = new JCheckBox();
    protected JCheckBox cbShowChartCloseWarning = new JCheckBox();
    protected JCheckBox cbShowDialogOrderEntry = new JCheckBox();
    protected JCheckBox cbShowDialogUserXmlDeleteWarning = new JCheckBox();
    protected JPanel pColors = new JPanel();
    protected Border border5;
    protected JLabel lOrderEntryBuy = new JLabel();
    protected JLabel lOrderEntrySell = new JLabel();
    protected ColorSelector csBuy = new ColorSelector();
    protected ColorSelector csSell = new ColorSelector();
    protected JPanel pErrorLogging = new JPanel();
    protected JCheckBox cbLogging = new JCheckBox();
    protected JTextArea errorLogging = new JTextArea();
    protected JCheckBox cbOnVistaLogging = new JCheckBox();
    protected JTextArea errorOnVistaLogging = new JTextArea();
    // key strokes
    protected JPanel keyStrokeTab = new JPanel();
    /**
     * Holds the editable key bindings. setData fills it with ktModel.load on every opening, and
     * writeData saves it with ktModel.export when OK is pressed.
     */
    protected KeyTableModel ktModel = new KeyTableModel();
    protected JTable ksTable = new JTable(ktModel);
    protected JScrollPane spKeyStroke = new JScrollPane(ksTable);
    protected JButton clearBtn = new JButton();
    /**
     * Shows the outcome of the last key pressed in ksTable: no conflict, conflict with another
     * row, reserved, or outside the allowed keys.
     */
    protected JLabel conflictLabel = new JLabel();
    // one click trading
    protected JPanel oneClickTradingPanel = new JPanel();
    protected JLabel oneClickTradingLabel = new JLabel();
    protected ButtonGroup bgOneClickTrading = new ButtonGroup();
    /**
     * Together with rbInActive, forms the one-click trading on/off pair. Their item listeners turn
     * the tolerance controls on or off and show the activation warning.
     */
    protected JRadioButton rbActive = new JRadioButton();
    protected JRadioButton rbInActive = new JRadioButton();

    protected JLabel toleranceLabel = new JLabel();
    /**
     * Stays null until jbInit builds it through InputFieldFactory. setData, writeData and
     * setComponentState use it without a null check, so they need jbInit to have finished first.
     */
    protected JTextField toleranceTextField = null;
    protected ButtonGroup bgTolerance = new ButtonGroup();
    protected JRadioButton rbTickTolerance = new JRadioButton();
    protected JRadioButton rbPercentageTolerance = new JRadioButton();
    protected JTextField percentageToleranceTextField = null;
    
    /**
     * Stays null until the sound page is first opened, because the page's getComponent creates it
     * on demand. For this reason setData and writeData touch it only when it is non-null.
     */
    protected SoundConfigurationPanel soundPanel = null;
    /**
     * Set in jbInit before the sound configurator exists, because that configurator's getComponent
     * passes it as the constructor argument of SoundConfigurationPanel.
     */
    private String soundPanelTitle = null;
    
    protected JPanel pAlerts = new JPanel();
    
    /**
     * Built in jbInit from the same enumeration values as cbHighAlertType. setData selects an item
     * by stored value, or the first item if nothing is stored.
     */
    protected EnumerationComboBox cbLowAlertType = null;
    
    protected JLabel lowAlertTypeLabel = new JLabel();
    
    protected EnumerationComboBox cbHighAlertType = null;
    
    protected JLabel highAlertTypeLabel = new JLabel();
    
    /**
     * Goes in front of every dialog-specific message key, for example NLS_PREFIX + "COLORS" reads
     * GlobalPrefsDlg.COLORS.
     */
    public static final String NLS_PREFIX = "GlobalPrefsDlg.";

    protected GridBagLayout gridBagLayout = new GridBagLayout();
    /**
     * These branch roots stay null until addConfigPerPanel(), addTableTemplatesConfig or
     * addConfigPerDialog creates them. addConfigPerBaseTable and addConfigPerBasePanel add child
     * nodes to them, so the matching root must exist before a panel of that kind is processed.
     */
    protected Configurator allDialogsRoot = null;
    protected Configurator allTablesRoot = null;
    protected Configurator allWatchlistsRoot = null;
    protected Configurator allTablesTemplatesRoot = null;
    protected Configurator allTimesSalesRoot = null;
    protected Configurator allSecurityInfoRoot = null;

    /**
     * Maps a panel, or for a BaseTableContainer its inner BaseTable, to the Configurator node
     * built for it. Registration, unregistration, viewAndSelect and renaming all use the same key
     * rule, so a node can be found again from the panel object alone.
     */
    protected Hashtable nodeByPanel = new Hashtable();
    /**
     * The single dialog returned by getInstance, created on the first call and then reused.
     */
    protected static GlobalPrefsDlg instance;

    /**
     * jbInit builds the pages that the template branch is added after; the subclass adds that
     * branch, in a try of its own, once its own fields are set, since its addOrderEntryConfig uses
     * them.
     * Any exception is only logged, which can leave a partly built dialog.
     */
    public GlobalPrefsDlg(Object o) {
        super(o, NLS.getNLS(NLS_PREFIX + "DIALOG_TITLE"));
        try {
            jbInit();
        }
        catch (Exception ex) {
            logger.log(1, ex);
        }
    }

    /**
     * Creates the dialog on the first call through ClassResolver.getObject, passing the main panel
     * as the single Object argument that the constructor expects. It then expands the branches
     * just below the root once. Later calls return that same object, with no locking.
     */
    public static GlobalPrefsDlg getInstance() {
        if (instance == null) {
            instance = ClassResolver.getObject(
               GlobalPrefsDlg.class,
               new Object[]{ OSGiServices.get(IPanelManager.class).getMainPanel() },
               new Class[] { Object.class });
            instance.getTreePane().openBranchesRightOfRoot();
        }
        return instance;
    }

    public TreePane getTreePane() {
        return treePane;
    }

    public void viewAndSelect(IBasePanel panel, String[] path) {
        Configurator node = (Configurator) nodeByPanel.get(panel);
        // A BaseTableContainer is stored under its base table, not under itself, so the lookup
        // falls back to that key, just as registration does.
        if (node == null && panel instanceof BaseTableContainer)
            node = (Configurator) nodeByPanel.get(((BaseTableContainer)panel).getBaseTable());
        // Requires that a node exists for the panel or its base table, because node is
        // dereferenced without a check. The path is then resolved below that node.
        getTreePane().viewAndSelect(node.getConfigurator(path));
    }

    /**
     * Resolves the path from the tree's root node instead of from a panel's node.
     */
    public void viewAndSelect(String[] path) {
        getTreePane().viewAndSelect(((Configurator)treePane.getTreeModel().getRoot()).getConfigurator(path) );
    }

    public void panelRegistered(IBasePanel panel) {
        try {
            // Builds the node, or nodes, for a newly registered panel the same way as at startup,
            // outside template mode.
            addConfigPerPanel(panel, false);
            Configurator node = (Configurator) nodeByPanel.get(panel);
            if (node == null && panel instanceof BaseTableContainer)
                node = (Configurator) nodeByPanel.get(((BaseTableContainer)panel).getBaseTable());
            // Tells the tree model that the parent's children changed, so the new branch appears
            // without rebuilding the whole tree. Any failure is only logged, so registering a
            // panel does not fail because of this dialog.
            if (node != null)
                ((DefaultTreeModel) treePane.getTreeModel()).nodeStructureChanged(node.getParent());
        } catch (Exception e) {
            logger.log(1, e);
        }
    }

    public void panelUnregistered(IBasePanel panel) {
        Object key = panel;
        // Uses the same key rule as registration. The container's base table is used only when the
        // panel itself is not a key and the table is non-null.
        if (!nodeByPanel.containsKey(key) && panel instanceof BaseTableContainer
                && ((BaseTableContainer)panel).getBaseTable() != null)
            key = ((BaseTableContainer)panel).getBaseTable();
        Configurator node = (Configurator) nodeByPanel.get(key);
        if (node != null) {
            MutableTreeNode parent = (MutableTreeNode) node.getParent();
            // The parent is captured before the node is detached, because after removal the node
            // no longer knows its parent and the model must be told which subtree changed.
            node.removeFromParent();
            ((DefaultTreeModel) treePane.getTreeModel()).nodeStructureChanged(parent);
            // Drops the mapping last, so a panel that was never registered, or was already
            // removed, finds no node and the whole method does nothing.
            nodeByPanel.remove(key);
        }
    }

    /**
     * Creates the Tables root with Watchlists, Times & Sales and Security info as its children.
     * Every panel the manager already knows is then turned into nodes under these roots.
     */
    protected void addConfigPerPanel() {
        allTablesRoot = Configurator.createEmptyConfigurator(NLS.getNLS(
           NLS_PREFIX + "TABLES_ROOT"));
        allWatchlistsRoot = Configurator.createEmptyConfigurator(NLS.getNLS(
           NLS_PREFIX + "Watchlists"));
        allTimesSalesRoot = Configurator.createEmptyConfigurator(NLS.getNLS(
           NLS_PREFIX + "TIMES_SALES_ROOT"));
        allSecurityInfoRoot = Configurator.createEmptyConfigurator(NLS.getNLS(
           NLS_PREFIX + "SECURITYINFO_ROOT"));

        // The Tables root is placed in the tree before its sub-roots are attached, and the
        // sub-roots must exist before any panel is processed, because addConfigPerBaseTable adds
        // nodes to them.
        treePane.addConfigurator(allTablesRoot);

        allTablesRoot.add(allWatchlistsRoot);
        allTablesRoot.add(allTimesSalesRoot);
        allTablesRoot.add(allSecurityInfoRoot);

        // table leaves of allTablesRoot
        Enumeration en = OSGiServices.get(IPanelManager.class).getPanels();
        while (en.hasMoreElements()) {
            try {
                IBasePanel panel = (IBasePanel) en.nextElement();
                addConfigPerPanel(panel, false);
            } catch (Exception e) {
                logger.log(1, e);
            }
        }
        // The listener is registered only after the roots and the current panels are in place, so
        // panelRegistered never runs while the roots are still null.
        OSGiServices.get(IPanelManager.class).addPanelMgrListener(this);
     }

    /**
     * Adds a Table templates root and one node per panel template. Each template goes through
     * addConfigPerPanel with isPanelTemplate set to true, so its node lands under this root
     * whatever its table type.
     */
    protected void addTableTemplatesConfig() {
        allTablesTemplatesRoot = Configurator.createEmptyConfigurator(NLS.getNLS(
           NLS_PREFIX + "TABLE_TEMPLATES_ROOT"));

        treePane.addConfigurator(allTablesTemplatesRoot);

        HashMap panelTemplates = OSGiServices.get(IPanelManager.class).getPanelsTemplatesConfiguration();
        // When the manager has no templates yet, they are loaded once and read again. An empty
        // result after loading simply adds no template nodes.
        if (panelTemplates.size() == 0) {
            OSGiServices.get(IPanelManager.class).loadPanelsTemplates();
            panelTemplates = OSGiServices.get(IPanelManager.class).getPanelsTemplatesConfiguration();
        }
        // Every template value is cast to BasePanel through toArray, so the template map must hold
        // only BasePanel instances.
        BasePanel[] panels = (BasePanel[])panelTemplates.values().toArray(
           new BasePanel[panelTemplates.size()]);
        Configurator node;
        for (int i = 0; i < panels.length; i++) {
            // The node is looked up again after it is added, because a template that is neither a
            // table nor a qualifying BasePanel gets no node, and the model refresh is then
            // skipped.
            addConfigPerPanel(panels[i], true);
            node = (Configurator) nodeByPanel.get(panels[i]);
            if (node != null)
                ((DefaultTreeModel) treePane.getTreeModel()).nodeStructureChanged(node.getParent());
        }
    }

    /**
     * Adds a Dialogs root with five fixed children: security search, multi-order, order details,
     * order confirm and order delete. Each child holds only a font page, fed by the FontConf
     * configurable registered for that dialog class.
     */
    protected void addConfigPerDialog() {
        allDialogsRoot = Configurator.createEmptyConfigurator(NLS.getNLS(
           NLS_PREFIX + "DIALOGS_ROOT"));
        treePane.addConfigurator(allDialogsRoot);
        Configurator node;
        node = Configurator.createEmptyConfigurator(NLS.getNLS(
                    NLS_PREFIX + "SECURITY_FIND"));
        allDialogsRoot.add(node);
        addTableFontConfigurator(node, FontConf.getInstance().getConfigurable(FindSecurityDialog.class));

        node = Configurator.createEmptyConfigurator(NLS.getNLS(
                    NLS_PREFIX + "MULTI_ORDER"));
        allDialogsRoot.add(node);
        addTableFontConfigurator(node, FontConf.getInstance().getConfigurable(JobDialog.class));

        node = Configurator.createEmptyConfigurator(NLS.getNLS(
                    NLS_PREFIX + "ORDER_DETAILS"));
        allDialogsRoot.add(node);
        addTableFontConfigurator(node, FontConf.getInstance().getConfigurable(OrderDetailDialog.class));

        node = Configurator.createEmptyConfigurator(NLS.getNLS(
                    NLS_PREFIX + "ORDER_CONFIRM"));
        allDialogsRoot.add(node);
        addTableFontConfigurator(node, FontConf.getInstance().getConfigurable(OrderConfirmDialog.class));

        node = Configurator.createEmptyConfigurator(NLS.getNLS(
                    NLS_PREFIX + "ORDER_DELETE"));
        allDialogsRoot.add(node);
        addTableFontConfigurator(node, FontConf.getInstance().getConfigurable(OrderDeleteDialog.class));
     }

    /**
     * The order of the checks matters. A BaseTable is handled as a table first, a
     * BaseTableContainer is handled through its inner table under the container's title, and only
     * other BasePanels fall through to addConfigPerBasePanel. Panels of any other kind get no
     * node.
     */
    protected void addConfigPerPanel(IBasePanel panel, boolean isPanelTemplate) {
        if (panel instanceof BaseTable)
            addConfigPerBaseTable((BaseTable)panel, panel.getTitle(), isPanelTemplate);
        else if (panel instanceof BaseTableContainer)
            addConfigPerBaseTable(((BaseTableContainer)panel).getBaseTable(), panel.getTitle(), isPanelTemplate);
        else if (panel instanceof BasePanel)
            addConfigPerBasePanel(panel, isPanelTemplate);
    }

    protected void addConfigPerBasePanel(IBasePanel panel, boolean isPanelTemplate) {
        // Only containers or font-configurable panels get a node at all. Any other BasePanel is
        // skipped.
        if (!(panel instanceof BaseTableContainer || panel instanceof FontConfigurable))
            return;
        // A font-configurable panel that has no font attributes is skipped completely, so no empty
        // node is left behind for it.
        if (panel instanceof FontConfigurable && ((FontConfigurable)panel).getFontAttributes() == null)
            return;
        Configurator node = Configurator.createEmptyConfigurator(panel.getTitle());
        nodeByPanel.put(panel, node);
        // Live security-info panels go under the Security info root, other live panels become
        // top-level pages, and templates always go under the templates root.
        if (!isPanelTemplate) {
            if (panel instanceof SecurityInfoPanel)
                allSecurityInfoRoot.add(node);
             else
                treePane.addConfigurator(node);
        } else {
            allTablesTemplatesRoot.add(node);
        }
        // Order entry panels go through the overridable addOrderEntryConfig. Other
        // font-configurable panels get a plain font page.
        if (panel instanceof OrderEntryPanel)
            addOrderEntryConfig(node, (OrderEntryPanel)panel);
        else if (panel instanceof FontConfigurable)
            addTableFontConfigurator(node, (FontConfigurable)panel);
    }

    /**
     * The font page is attached to the given node but edits the order entry panel returned by the
     * panel manager. The panel argument is not used for it.
     */
    protected void addOrderEntryConfig(Configurator node, OrderEntryPanel panel) {
        addTableFontConfigurator(node, (BasePanel) OSGiServices.get(IPanelManager.class).getOrderEntryPanel());
    }

    /**
     * Creates the node for one table, stores it under the table, places it under the right root,
     * and fills it with setup pages. The new node is returned for callers that add more children.
     */
    protected Configurator addConfigPerBaseTable(BaseTable table, String title, boolean isPanelTemplate) {

        Object obj = null;
        Configurator node;

        node = Configurator.createEmptyConfigurator(title);
        nodeByPanel.put(table, node);
        Configurator tableRoot = null;
        if (!isPanelTemplate) {
            tableRoot = allTablesRoot;
            // Live tables are sorted by type: watchlists go under the Watchlists root and also get
            // a default stock exchange page, order tables get the order-table hook, Times & Sales
            // tables go under their own root, and all others stay under the Tables root.
            if (table instanceof WatchlistTable) {
                tableRoot = allWatchlistsRoot;
                addStockexchangeConfigurator(node, (WatchlistTable)table);
            } else if (table instanceof OrderTable)
                addOrderTableConfigurator(node, (OrderInfoTable)table);
            else if (table instanceof TimesSalesTable)
                tableRoot = allTimesSalesRoot;
        } else {
            // Templates get the same type-specific extra pages as live tables, but all of them are
            // placed under the templates root.
            if (table instanceof WatchlistTable) {
                addStockexchangeConfigurator(node, (WatchlistTable)table);
            } else if (table instanceof OrderTable)
                addOrderTableConfigurator(node, (OrderInfoTable)table);
            tableRoot = allTablesTemplatesRoot;
        }
        // Fails with a NullPointerException when the chosen root has not been built yet, for
        // example when a live times-and-sales table is processed before addConfigPerPanel() has
        // run.
        tableRoot.add(node);
        // Runs after the type-specific pages, so a watchlist's node shows its stock exchange page
        // before the font, color, column and sorting pages.
        addTableSetupConfigurator(node, table);
        return node;

    }

    protected void addTableSetupConfigurator(Configurator node, BaseTable table) {
        // Tables with no inner table, and demo panels, keep their node but get no setup pages.
        if (table.getTable() == null || table.getIsDemoPanel())
            return;
        addTableFontConfigurator(node, table);
        addTableColorConfigurator(node, table);
        addTableColumnConfigurator(node, table);
        // A sorting page is added only for tables that report isSortTable.
        if (table.isSortTable())
            addTableSortingConfigurator(node, table);
    }

    /**
     * Overridable switch. Here it is always true, so every watchlist node gets a default stock
     * exchange page.
     */
    protected boolean hasDefaultStockexchange(WatchlistTable table) {
        return true;
    }

    protected void addStockexchangeConfigurator(Configurator node, WatchlistTable table) {
        if (hasDefaultStockexchange(table)) {
            // The page edits the table through a ConfigurationObject built with selector 2. Its
            // editor is whatever StockExchangeConfigPanel.getInstance returns each time the page
            // is shown.
            node.add(new Configurator(
                    null,
                    "ConfigComponentDefaultStockExchange",
                    NLS.getNLS(NLS_PREFIX + "Def.StockExchange"),
                    new ConfigurationObject(table, 2))
    {
        public Component getComponent() {
            return StockExchangeConfigPanel.getInstance();
        }
    }
            );
        }
    }

    /**
     * Empty hook: order tables get no extra page unless an override adds one.
     */
    protected void addOrderTableConfigurator(Configurator node, OrderInfoTable table) {;}

    /**
     * Adds a sorting page backed by a SortConfigObject for the table. Its editor comes from
     * TableSortPanel.getInstance.
     */
    protected void addTableSortingConfigurator(Configurator node, BaseTable table) {
        node.add(new Configurator(
                null,
                "ConfigComponentSorting",
                NLS.getNLS(NLS_PREFIX + "Sorting"),
                new SortConfigObject(table))
                {
                    public Component getComponent() {
                        return TableSortPanel.getInstance();
                    }
                });
    }
    /**
     * The font page edits the table's inner getTable() component, not the BaseTable wrapper
     * itself.
     */
    protected void addTableFontConfigurator(Configurator node, BaseTable table) {
        addTableFontConfigurator(node, table.getTable());
    }
    /**
     * Adds a font page built by createTableFontConfigurator for any FontConfigurable, such as a
     * table, a panel or a dialog's configurable.
     */
    protected void addTableFontConfigurator(Configurator node, FontConfigurable table) {
        node.add(createTableFontConfigurator(table));
    }
    
    /**
     * Builds a font page around a ConfigurationObject with selector 0. jbInit uses the same
     * factory for the global font page, and addTableFontConfigurator uses it for every table,
     * panel and dialog font page.
     */
    protected Configurator createTableFontConfigurator(FontConfigurable table) {
        return new Configurator(
                null, 
                "ConfigComponentTableFont", 
                NLS.getNLS(NLS_PREFIX + "Font"), 
                new ConfigurationObject(table, 0))
		{
            public Component getComponent() {
                return TableFontSetupPanel.getInstance();
            }
	};
    }
    /**
     * Builds the memory page directly on the MemoryConfig passed in, here the current config held
     * by MemoryConfigManager. Its editor is the MemoryConfigPanel instance.
     */
    protected Configurator createMemoryConfigurator(MemoryConfig memConfig) {
        return new Configurator(
                null, 
                "ConfigComponentMemory", 
                NLS.getNLS(NLS_PREFIX + "memory"), 
                memConfig)
		{
            public Component getComponent() {
                return MemoryConfigPanel.getInstance();
            }
	};
    }
    protected void addTableColorConfigurator(Configurator node, BaseTable table) {
        // The column color model is initialised on demand before the ColorConfigObject is built,
        // so the colors page never starts from an uninitialised model.
        if (!table.getTable().getColumnColorModel().isInit())
            table.getTable().initColorConfig(table);
        node.add(new Configurator(
                null,
                "TableColorsConfigComponent",
                NLS.getNLS(NLS_PREFIX + "Colors"),
                new ColorConfigObject(table))
                {
                    // The editor is looked up through ClassResolver each time the page asks for
                    // its component.
                    public Component getComponent() {
                        return (ColumnColorConfigurationPanel) ClassResolver.
	getInstance(ColumnColorConfigurationPanel.class);
                    }
                });
    }
    /**
     * Adds a columns page whose ItemsConfigurationObject uses selector 0 and the configuration
     * name "TableColumnConfiguration". The same pair is used by the trading line columns in
     * addTradingLineConfigBranch.
     */
    protected void addTableColumnConfigurator(Configurator node, BaseTable table) {
        node.add(new Configurator(
                null,
                "ConfigComponentColumns",
                NLS.getNLS(NLS_PREFIX + "Columns"),
                new ItemsConfigurationObject(table,
                0,
                "TableColumnConfiguration"))
                {
                    public Component getComponent() {
                        return ColumnItemsConfigurationPanel.getInstance();
                    }
                });
    }

    /**
     * Places the graphical trading order-entry checkbox on the confirmations page only when the
     * hook allows it. setData and writeData read and write the checkbox either way.
     */
    protected void graphicalTrading() {
        if (isShowGTDialogOrderEntryConfigurable()) {
                cbShowDialogOrderEntry.
                    setText(NLS.getNLS(NLS_PREFIX + "Confirmation_DialogOrderEntry"));
            pConfirmations.add(cbShowDialogOrderEntry, null);
        }
    }


    /**
     * Builds the fixed layout and the fixed pages, in this order: buttons and frame, colors, key
     * strokes, confirmations, push (when authorised), error logging, one-click trading controls,
     * sound, alerts, global font and memory. Any exception leaves the pages added so far in place.
     */
    protected void jbInit() throws Exception {
        // One plain 12-point font shared by the two read-only logging text areas.
        Font statusFont = new Font("Dialog", Font.PLAIN, 12);
        //infoPane

        border1 = BorderFactory.createEmptyBorder(11, 11, 11, 11);
        // The 5-pixel empty border pads the colors page and the alerts page.
        border5 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        border6 = Resources.getPixelBorder();
        titledBorder2 = new TitledBorder(border6, NLS.getNLS(NLS_PREFIX + "ORDERDEFAULTS"));
        flowLayout.setAlignment(FlowLayout.LEFT);
        pButtons.setLayout(flowLayout);
        pButtons.add(pbOk, null);
        pButtons.add(pbCancel, null);
        pSouth.setLayout(new BorderLayout());
        pSouth.add(pButtons, BorderLayout.EAST);
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(treePane, BorderLayout.CENTER);

        infoPanel.setLayout(new BorderLayout());
        infoPanel.setBorder(border1);
        infoPanel.add(mainPanel, BorderLayout.CENTER);
        infoPanel.add(pSouth, BorderLayout.SOUTH);
        // The title bar goes north and the info panel, which holds the tree and the OK/Cancel row,
        // goes in the center of the content pane.
        getContentPane().add(getTitleBar(), BorderLayout.NORTH);
        getContentPane().add(infoPanel, BorderLayout.CENTER);

        // OK goes through pbOk_actionPerformed, which saves everything.
        pbOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                pbOk_actionPerformed(e);
            }
        });

        // Cancel goes through closeDialog, which discards the tree page edits and hides the
        // dialog.
        pbCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                closeDialog(e);
            }
        });
        registerGlobalStandards(pbOk, pbCancel);

            // colors

            pColors.setLayout(gridBagLayout);
            // The colors page is a two-row grid: the buy label and selector sit on row 1, the sell
            // label and selector on row 2, with labels in column 0 and color selectors in column
            // 1.
            pColors.setBorder(border5);
            lOrderEntryBuy.setText(NLS.getNLS(NLS_PREFIX + "BUYSTATUSCOLOR"));
            lOrderEntrySell.setText(NLS.getNLS(NLS_PREFIX + "SELLSTATUSCOLOR"));
            pColors.add(lOrderEntryBuy,
                        new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
            pColors.add(lOrderEntrySell,
                        new GridBagConstraints(0, 2, 1, 1, 0.1, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
            pColors.add(csBuy,
                        new GridBagConstraints(1, 1, 1, 1, 0.1, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
            pColors.add(csSell,
                        new GridBagConstraints(1, 2, 1, 1, 0.1, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(0, 0, 0, 0), 0, 0));
            // Fixed pages built here pass their own panel to the Configurator, unlike the
            // per-table pages, which supply their editor lazily through getComponent.
            treePane.addConfigurator(new Configurator(pColors, "ColorsConfigComponent",
                NLS.getNLS(NLS_PREFIX + "COLORS")));

            // key strokes

            keyStrokeTab.setLayout(gridBagLayout);
            
            //clearbutton
            clearBtn.setPreferredSize(new Dimension(80, 27));
            // The clear button stays hidden, so clearing a binding through
            // clearBtn_actionPerformed is not reachable from this page as built.
            clearBtn.setSelected(true);
            clearBtn.setText("CLEAR");
            clearBtn.setVisible(false);
            clearBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    clearBtn_actionPerformed(e);
                }
            });
            
            //keystroketable

            ksTable.setDoubleBuffered(true);
            ksTable.setOpaque(false);
            ksTable.setToolTipText("");
            // Every key pressed while the table has focus is treated as a candidate binding for
            // the selected row, not as table navigation.
            ksTable.addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    ksTable_keyPressed(e);
                }

            });
            // Single selection, because both the key handler and the clear action act on
            // getSelectedRow alone.
            ksTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            
            //Label
            conflictLabel.setText(NLS.getNLS(NLS_PREFIX + "NoConflict"));


            // Weights of 1.0 with BOTH fill let the table take all spare space. The negative
            // internal padding allows it to shrink below its preferred size when the page is
            // small.
            keyStrokeTab.add(spKeyStroke,
                        new GridBagConstraints(0, 1, 2, 1,
                                               1.0,
                                               1.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 11, 0, 11),
                                               -113, -308));
            keyStrokeTab.add(clearBtn,
                        new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                               , GridBagConstraints.CENTER,
                                               GridBagConstraints.NONE,
                                               new Insets(7, 11, 10, 0), -15
                                               , 0));
            // The conflict message spans both columns on row 2, and 300 pixels of internal width
            // padding keep room for longer messages.
            keyStrokeTab.add(conflictLabel,
                        new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                                               , GridBagConstraints.WEST,
                                               GridBagConstraints.NONE,
                                               new Insets(11, 11, 0, 11), 300
                                               , 0));


            spKeyStroke.getViewport().add(ksTable, null);

            treePane.addConfigurator(new Configurator(keyStrokeTab, "KeysConfigComponent",
                NLS.getNLS(NLS_PREFIX + "KEYSTROKES")));

            // confirmations

            pParent_Confirmations.setLayout(gridBagLayout);
            // Uses the same stretch-and-shrink constraints as the key stroke table, so the
            // confirmations list fills the page and scrolls when it does not fit.
            pParent_Confirmations.add(spConfirmations,
                        new GridBagConstraints(0, 1, 2, 1,
                                               1.0,
                                               1.0,
                                               GridBagConstraints.CENTER,
                                               GridBagConstraints.BOTH,
                                               new Insets(0, 11, 0, 11),
                                               -113, -308));
            spConfirmations.getViewport().add(pConfirmations, null);
            // The vertical flow layout stacks the checkboxes one per line. The same layout object
            // is also given to pErrorLogging.
            pConfirmations.setLayout(verticalFlowLayout1);
            cbShowDebugLoggingWarning.setText(NLS.getNLS(NLS_PREFIX + "SHOWDEBUGLOGGINGWARNING"));
            cbShowStandardCloseWarning.setText(NLS.getNLS(NLS_PREFIX + "SHOWSTANDARDCLOSEWARNING"));
            cbShowVolatileCloseWarning.setText(NLS.getNLS(NLS_PREFIX + "SHOWVOLATILECLOSEWARNING"));
            cbShowWatchlistCloseWarning.setText(NLS.getNLS(NLS_PREFIX + "SHOWWATCHLISTCLOSEWARNING"));
            cbShowDialogUserXmlDeleteWarning.setText(NLS.getNLS(NLS_PREFIX + "SHOWUSERXMLDELETEWARNING"));
            cbShowChartCloseWarning.setText(NLS.getNLS(NLS_PREFIX + "SHOWCHARTCLOSEWARNING"));
            cbAskForSave.setText(NLS.getNLS(NLS_PREFIX + "ASKFORSAVE"));
            // Overridable hook. Here it adds nothing, so the debug logging checkbox appears only
            // where an override places it, although setData and writeData still handle its value.
            addShowDebugLoggingWarning();
            pConfirmations.add(cbShowStandardCloseWarning, null);
            pConfirmations.add(cbShowVolatileCloseWarning, null);
            pConfirmations.add(cbShowWatchlistCloseWarning, null);
            pConfirmations.add(cbShowChartCloseWarning, null);

            // if javaws start show the deleteWarning
            try {
                // When the javaws.ApplicationType property is absent, getProperty returns null and
                // equals throws. The catch below then prints a note and leaves the user XML delete
                // checkbox off the page.
                if (System.getProperty("javaws.ApplicationType").equals("JWS"))
                    pConfirmations.add(cbShowDialogUserXmlDeleteWarning, null);
            } catch (NullPointerException npe) {
                System.err.println("Application type not specified");
            }
        
            treePane.addConfigurator(new Configurator(pParent_Confirmations,
                "ConfigComponentConfirmations",
                NLS.getNLS(NLS_PREFIX + "CONFIRMATIONS")));

        //query the authorisation of the push Service

            IApplicationSettingsService persistenceService =
                    OSGiServices.get(IApplicationSettingsService.class);
        
            // The push page is added only when the stored push session configuration reports
            // authorisation. Otherwise the tree has no push entry.
            if (persistenceService.get(PushSessionConfiguration.class).
	    isAuthorizedForPush()) {
                
                //after authorisation a PushConfigurator will be added to the TreePane
                
                treePane.addConfigurator(new Configurator(
				"ConfigComponentPush", 
				NLS.getNLS(NLS_PREFIX + "PUSH"), 
				(Configuration) OSGiServices.get(IPushQuotesConfig.class))
                {
    // The push quotes configuration from the service registry is cast to Configuration and edited
    // by the PushQuotesConfigEditor instance.
    public Component getComponent() {
        return PushQuotesConfigEditor.getInstance();
    }
}
            );
            }
            
            //Error-Loging

            cbLogging.setText(NLS.getNLS(NLS_PREFIX + "CONFIRMLOGGING"));
        // get the path to the log file
        String logFileName = ATHomeDirHandler.getInstance().getATSystemLogFilename();
        // Slot 0 first carries the system log file name for the general logging text. It is
        // overwritten below with the quote log path only when a quote log directory is known.
        String[] textParameter = {logFileName};
            String nlsText = NLS.getNLS(NLS_PREFIX + "CommonErrorLogging", textParameter);
            
            errorLogging.setText(nlsText);
        errorLogging.setFont(statusFont);
            errorLogging.setEditable(false);
        pErrorLogging.setLayout(verticalFlowLayout1);
        pErrorLogging.add(cbLogging,null);
        pErrorLogging.add(errorLogging,null);
            cbOnVistaLogging.setText(NLS.getNLS(NLS_PREFIX + "CONFIRMQUOTELOGGING"));
            // Stays null unless a quote log directory is returned. The catch block logs it as it
            // stands, which may be null.
            StringBuffer quoteLogFilePath = null;
            
            try {
                
                // The quote log path has the form directory + separator + prefix + date + ".log".
                // For example, directory logs and prefix q_ give logs/q_ followed by the date in
                // the yyyy_MM_dd form and then .log.
                String quoteLogDirName = OSGiServices.get(IPushSessionManager.class).getOnvistaSessionLoggingPath();
                    // With no directory, slot 0 still holds the system log name, so the quote
                    // logging text below is filled with that name.
                    if (quoteLogDirName!=null) {

                        File quoteLogDirFile = new File(quoteLogDirName);
                        
                        // An existing directory is shown as its canonical path. A missing one is
                        // shown exactly as configured.
                        if (quoteLogDirFile.exists()) {
                            quoteLogFilePath = new StringBuffer(quoteLogDirFile.getCanonicalPath());
                        }
                        else {
                            quoteLogFilePath = new StringBuffer(quoteLogDirName);
                            
                        }
                    
                    quoteLogFilePath.append(File.separator);
                    quoteLogFilePath.append(OSGiServices.get(IPushSessionManager.class).getQuoteLogFilePrefix());
                    DateFormater dateFormat = new DateFormater("yyyy_MM_dd");
                    quoteLogFilePath.append(dateFormat.format(new Date()));
                    quoteLogFilePath.append(".log");

                    textParameter[0] = quoteLogFilePath.toString();
                    }
                    // Runs whether or not a directory was found. If anything above throws, this
                    // line is skipped and nlsText keeps the general logging text, which then also
                    // appears under the quote logging checkbox.
                    nlsText = NLS.getNLS(NLS_PREFIX + "QuoteErrorLogging", textParameter);
                    
            } catch (Exception exc){
                    logger.log(1, "Filename: " + quoteLogFilePath, exc);
            }

        // Both text areas are read-only and use the shared status font. They only explain where
        // the logs go.
        errorOnVistaLogging.setText(nlsText);
        errorOnVistaLogging.setFont(statusFont);
        errorOnVistaLogging.setEditable(false);
        pErrorLogging.add(cbOnVistaLogging,null);
            pErrorLogging.add(errorOnVistaLogging,null);

            treePane.addConfigurator(new Configurator(pErrorLogging, "ConfigComponentErrorLogging",
                NLS.getNLS(NLS_PREFIX + "ERRORLOGGING")));
                
        //one click trading Tab
        oneClickTradingLabel.setText(NLS.getNLS("one.click.trading"));

        // The button group keeps exactly one of active or inactive selected.
        bgOneClickTrading.add(rbActive);
        bgOneClickTrading.add(rbInActive);

        rbActive.setText(NLS.getNLS("one.click.trading.active"));
        rbInActive.setText(NLS.getNLS("one.click.trading.inactive"));
                
        // Item listeners fire on both selection and deselection. oneClickTradingActivate acts only
        // when rbActive is selected and the dialog is visible.
        rbActive.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                oneClickTradingActivate();
            }
        });
        // Selected before its listener is attached, so no inactivation runs here. setData applies
        // the disabled look later through oneClickTradingInactivate.
        rbInActive.setSelected(true);
        rbInActive.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                oneClickTradingInactivate();
            }
        });
        
        // tolerance
        
        toleranceLabel.setText(NLS.getNLS("one.click.trading.tolerance"));

        // Tick and percentage tolerance are mutually exclusive. Tick is the default until setData
        // reads the stored type.
        bgTolerance.add(rbTickTolerance);
        bgTolerance.add(rbPercentageTolerance);

        rbTickTolerance.setText(NLS.getNLS("one.click.trading.tick.tolerancetype"));
        rbTickTolerance.setSelected(true);

        // Each change of tolerance type re-enables the matching text field and greys the other
        // one, but only while one-click trading is active.
        rbTickTolerance.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                setToleranceTextFieldState();
            }
        });
        
        rbPercentageTolerance.setText(NLS.getNLS("one.click.trading.percentage.tolerancetype"));
        
        rbPercentageTolerance.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent ie) {
                setToleranceTextFieldState();
            }
        });
                
        // The two tolerance fields come from InputFieldFactory using the type codes 113 and 112.
        percentageToleranceTextField = InputFieldFactory.createInputField(113);
        toleranceTextField = InputFieldFactory.createInputField(112);

        soundPanelTitle = NLS.getNLS("GlobalPrefsDlg.SOUNDPANEL");
        // The sound page creates its editor only on first display, through ClassResolver, and
        // stores it in soundPanel so that setData and writeData can reach it afterwards.
        treePane.addConfigurator(new Configurator() {
            
            // The page name is read from the message table each time it is asked for, not from
            // soundPanelTitle.
            public String getName() {
                return NLS.getNLS("GlobalPrefsDlg.SOUNDPANEL");
            }
                
            public java.awt.Component getComponent() {
                if (component == null) {
                    // component belongs to Configurator. Once it is set, later calls return the
                    // same sound panel.
                    soundPanel = ClassResolver.getObject(
SoundConfigurationPanel.class,
new Object[]{soundPanelTitle},
new Class[]{String.class});
                component = soundPanel;
            }
            return component;
        }
                
            public String getComponentName() {
                return "ConfigComponentSound";
            }
        }
        );
            
        // Both alert-type combo boxes share one enumeration, fetched with code 125, so they offer
        // the same choices.
        IEnumerationValues alertTypeValues = OSGiServices.get(ICSValueFactory.class).getEnumerationValues(
	    125);
        // alert LOW limit
        
        lowAlertTypeLabel.setText(NLS.getNLS("alerts.lowlimit.type"));
        cbLowAlertType = new EnumerationComboBox(alertTypeValues);
        
        highAlertTypeLabel.setText(NLS.getNLS("alerts.highlimit.type"));
        cbHighAlertType = new EnumerationComboBox(alertTypeValues);
        
        pAlerts.setLayout(gridBagLayout);
        pAlerts.setBorder(border5);
        
        // The alerts page is a two-by-two grid: labels in column 0 and combo boxes in column 1,
        // with the low limit on row 0 and the high limit on row 1.
        pAlerts.add(lowAlertTypeLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(5, 0, 5, 0), 0, 0));
        pAlerts.add(cbLowAlertType,
        new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
        , GridBagConstraints.CENTER,
        GridBagConstraints.NONE,
        new Insets(5, 5, 5, 5), 0, 0));
        
        pAlerts.add(highAlertTypeLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(5, 0, 5, 0), 0, 0));
        
        pAlerts.add(cbHighAlertType,
        new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
        , GridBagConstraints.WEST,
        GridBagConstraints.NONE,
        new Insets(5, 5, 5, 5), 0, 0));
        
        treePane.addConfigurator(new Configurator(pAlerts, "ConfigComponentAlerts",
        NLS.getNLS(NLS_PREFIX + "ALERTS")));
                    
                
        // The global font page uses the same font configurator factory as the table pages, applied
        // to GlobalFontConfiguration.
        treePane.addConfigurator(createTableFontConfigurator(GlobalFontConfiguration.getInstance()));
        treePane.addConfigurator(createMemoryConfigurator(MemoryConfigManager.getInstance().getConfig()));

        // Adds the title bar and info panel again in the same positions. Adding a component that
        // is already in the container moves it rather than duplicating it.
        getContentPane().add(getTitleBar(), BorderLayout.NORTH);
        getContentPane().add(infoPanel, BorderLayout.CENTER);

    }

    /**
     * Empty hook that can place cbShowDebugLoggingWarning on the confirmations page.
     */
    protected void addShowDebugLoggingWarning() {
    }

    public void setDefaultSize() {
        try {
            // Reads width and height as integers from the message table, so DEFAULT_DIALOG_WIDTH
            // "800" and DEFAULT_DIALOG_HEIGHT "600" give an 800 by 600 dialog.
            Dimension size = new Dimension(Integer.parseInt(NLS.getNLS(GlobalPrefsDlg.NLS_PREFIX +
                "DEFAULT_DIALOG_WIDTH")),
                                           Integer.parseInt(NLS.getNLS(GlobalPrefsDlg.NLS_PREFIX +
                "DEFAULT_DIALOG_HEIGHT")));
            setSize(size);
        } catch (Exception e) {
            // A missing or non-numeric value makes parseInt throw. The dialog then falls back to
            // its packed preferred size, and the error is logged.
            pack();
            logger.log(1, e);
        }
    }

    /**
     * Copies the stored settings into every widget. It runs on each opening, so edits abandoned
     * with Cancel do not survive to the next time. It runs while the dialog is still hidden, so
     * selecting rbActive here does not show the activation warning.
     */
    protected void setData() {
          // The ask-for-save flag defaults to false when nothing is stored.
          cbAskForSave.setSelected(OSGiServices.get(IUserConfiguration.class).
                                   getBoolean("ask.for.save", false));
          cbShowDebugLoggingWarning.setSelected(OSGiServices.get(IUserConfiguration.class).
                                                isShowDebugLoggingWarning());
          cbShowStandardCloseWarning.setSelected(OSGiServices.get(IUserConfiguration.class).
                                                 isShowCloseStandardWarning());
          cbShowVolatileCloseWarning.setSelected(OSGiServices.get(IUserConfiguration.class).isShowCloseVolatileWarning());
          cbShowWatchlistCloseWarning.setSelected(OSGiServices.get(IUserConfiguration.class).isShowCloseWatchlistWarning());
          cbShowChartCloseWarning.setSelected(OSGiServices.get(IUserConfiguration.class).isShowCloseChartWarning());
          // buy and sell colors
          csBuy.setColorString(StrUtil.colorToString(OSGiServices.get(IUserConfiguration.class).getBuyColor()));
          csSell.setColorString(StrUtil.colorToString(OSGiServices.get(IUserConfiguration.class).getSellColor()));
        
          // The graphical trading checkbox is loaded even when it is not placed on the
          // confirmations page.
          cbShowDialogOrderEntry.setSelected(OSGiServices.get(IUserConfiguration.class).isGTDialogOrderEntry());
          cbShowDialogUserXmlDeleteWarning.setSelected(OSGiServices.get(IUserConfiguration.class).isShowUserXmlDeleteWarning());
        
          // The debug logging flag comes from the user configuration, while the quote logging flag
          // comes from the push session manager.
          cbLogging.setSelected(OSGiServices.get(IUserConfiguration.class).isLogging());
          cbOnVistaLogging.setSelected(OSGiServices.get(IPushSessionManager.class).isOnvistaQuotesLoggingOn());

        //set data one click trading

        if (OneClickTradingData.isOneClickTradingActive()) {
            // enable
            rbActive.setSelected(true);
        } else {
            // Selecting inactive fires its item listener, which disables the tolerance controls.
            rbInActive.setSelected(true);
        }
       
        // Both tolerance texts are loaded whichever type is active, so switching type in the
        // dialog shows the stored value at once.
        toleranceTextField.setText(OSGiServices.get(IUserConfiguration.class).getString("configuration.oneclicktrading.ticktolerance"));
        percentageToleranceTextField.setText(OSGiServices.get(IUserConfiguration.class).getString("configuration.oneclicktrading.percentagetolerance"));

        // Only the stored type "P" selects percentage tolerance. Any other value falls back to
        // tick tolerance.
        if (OneClickTradingData.getToleranceType().equals("P")) {
            rbPercentageTolerance.setSelected(true);
            
        } else {
            rbTickTolerance.setSelected(true);
        }
        String alertLowType =
            OSGiServices.get(IUserConfiguration.class).getAlertLowLimitType();
        // A missing stored alert type selects the first enumeration entry.
        if (alertLowType!=null)
        cbLowAlertType.setSelectItemByValue(alertLowType);
        else
        cbLowAlertType.setSelectedIndex(0);
        
        String alertHighType =
            OSGiServices.get(IUserConfiguration.class).getAlertHighLimitType();
        if (alertHighType!=null)
        cbHighAlertType.setSelectItemByValue(alertHighType);
        else
        cbHighAlertType.setSelectedIndex(0);

        // Resets the sound page only once it has been created. Before that, the page builds fresh
        // from its own defaults.
        if (soundPanel!=null)
            soundPanel.setDefaultSoundState();
        // Applies the disabled look to the tolerance controls when one-click trading is off. When
        // it is on, the call returns false and changes nothing.
        oneClickTradingInactivate();
        //keystrokes
        ktModel.load();

}

/**
 * Writes the widget values back to the user configuration. Tolerance texts are stored as typed,
 * without checks here. The sound settings are saved only if the sound page was ever opened.
 */
protected void writeData() {
        // Key bindings are exported first, from the model edited in ksTable.
        ktModel.export();
        OSGiServices.get(IUserConfiguration.class).setBoolean("ask.for.save", cbAskForSave.isSelected());
        OSGiServices.get(IUserConfiguration.class).setShowDebugLoggingWarning(cbShowDebugLoggingWarning.isSelected());
        OSGiServices.get(IUserConfiguration.class).setShowCloseStandardWarning(cbShowStandardCloseWarning.isSelected());
        OSGiServices.get(IUserConfiguration.class).setShowCloseVolatileWarning(cbShowVolatileCloseWarning.isSelected());
        OSGiServices.get(IUserConfiguration.class).setShowCloseWatchlistWarning(cbShowWatchlistCloseWarning.isSelected());
        OSGiServices.get(IUserConfiguration.class).setShowCloseChartWarning(cbShowChartCloseWarning.isSelected());
        // Goes through the overridable hook, so an override can store a value other than the
        // checkbox.
        OSGiServices.get(IUserConfiguration.class).setGTDialogOrderEntry(isShowGTDialogOrderEntry());
        
        OSGiServices.get(IUserConfiguration.class).setShowUserXmlDeleteWarning
	    (cbShowDialogUserXmlDeleteWarning.isSelected());
        
        //set data one click trading
        OSGiServices.get(IUserConfiguration.class).setBoolean
	    ("configuration.oneclicktrading.activation", rbActive.isSelected());
        // Both tolerance values are stored each time, and the tolerance type records which one
        // applies.
        OSGiServices.get(IUserConfiguration.class).setString("configuration.oneclicktrading.ticktolerance", 
	     toleranceTextField.getText());
        OSGiServices.get(IUserConfiguration.class).setString("configuration.oneclicktrading.percentagetolerance", 
	    percentageToleranceTextField.getText());
            
        // The type is stored as "P" for percentage and "T" for tick. setData treats anything other
        // than "P" as tick.
        if (rbPercentageTolerance.isSelected()) {
            OSGiServices.get(IUserConfiguration.class).setString("configuration.oneclicktrading.tolerancetype", "P");
        } else {
            OSGiServices.get(IUserConfiguration.class).setString("configuration.oneclicktrading.tolerancetype", "T");
        }
        
        // Stores each combo's key value, the value that setData later passes to
        // setSelectItemByValue.
        OSGiServices.get(IUserConfiguration.class).setAlertLowLimitType(cbLowAlertType.getKeyValue());
        OSGiServices.get(IUserConfiguration.class).setAlertHighLimitType(cbHighAlertType.getKeyValue());
        
        if (soundPanel!=null) 
        soundPanel.saveSoundConfiguration();
}

/**
 * Whether the option for the GT dialog order entry can be configured.
 */
protected boolean isShowGTDialogOrderEntryConfigurable() {
    // Overridable switch. Here it is always true.
    return true;
}

/**
 * Reads the checkbox directly. An override can change what writeData stores.
 */
protected boolean isShowGTDialogOrderEntry() {
    return cbShowDialogOrderEntry.isSelected();
}

/**
 * Saves in a fixed order: the dialog's own widgets, then the tree pages, then the two logging
 * switches, and finally updateAll, so that updateAll runs after every value has been written.
 */
protected void pbOk_actionPerformed(ActionEvent e) {
        writeData();
        // Commits the edits held by the tree pages, such as fonts, colors, columns, sorting, push
        // and memory, which writeData does not cover.
        treePane.acceptChanges();
        // Applies the logging switches to the running application, not just to the stored
        // configuration.
        cbLogging_stateChanged();
        cbOnVistaLogging_stateChanged();
        OSGiServices.get(IUserConfiguration.class).updateAll();
        // The modal result is set before hiding, so whoever waits on the dialog sees OK.
        setModalResult(MR_OK);
        setVisible(false);
        // Runs after hiding, because hiding the dialog is what can hide the tile main window.
        restoreParentFrame();
}

/**
 * Widget values are not written, and the next opening reloads them through setData. The tree pages
 * are reverted explicitly here.
 */
protected void closeDialog(Object evt) {
    setModalResult(MR_CANCEL);
    treePane.discardChanges();
    setVisible(false);
    restoreParentFrame();
}

/**
 * Makes the tile window visible again when the active panel sits inside a StartraderTileFrame.
 * Otherwise it does nothing.
 */
private void restoreParentFrame() {
    // In Tiles Mode, it may occur, that closing a Dialog makes
    // the tiles main window unvisible,
    // because of the scenario, that the Dialog is posted from within a
    // tileFrame.
    // If this is the case, the tiles main window must be made visible 
    // again.
    
    // first detect whether we are in tiles mode or docking mode
    //  -> look for StartraderTileFrame in parent window
    Component activeWindow = (Component) OSGiServices.get(
        IPanelManager.class).getActivePanel();
    // Requires an active panel, because its parent is read without a null check.
    Container parentWindow = activeWindow.getParent();
    boolean parentFound = false;
    // Walks up the parent chain and stops at the first StartraderTileFrame. If none is found,
    // parentWindow ends as null.
    while (parentWindow != null)
        if (parentWindow instanceof StartraderTileFrame) {
            parentFound = true;
            break;
        } else
            parentWindow = parentWindow.getParent();
    // The window is made visible only when it is a Frame.
    if (parentFound && parentWindow != null && parentWindow instanceof Frame)
        parentWindow.setVisible(true);
}

    /**
     * Same sequence as show, plus selecting the page for the given panel and path before the
     * dialog appears.
     */
    public void viewAndSelectAndShow(IBasePanel panel, String[] path) {
        setData();
        updateConfiguratorNames();
        treePane.setActComponentModel();
        // Runs after updateConfiguratorNames and setActComponentModel, so the selection uses the
        // refreshed tree.
        viewAndSelect(panel, path);
        // Centers only on the first opening. Later openings keep the last position.
        super.showAndCenter(!hasBeenCenteredInitially);
        hasBeenCenteredInitially = true;
    }

    /**
     * Reloads the widgets, refreshes the node names and the tree pane, then shows the dialog,
     * centering it only the first time.
     */
    public void show() {
    setData();
    updateConfiguratorNames();
    treePane.setActComponentModel();
    super.showAndCenter(!hasBeenCenteredInitially);
    hasBeenCenteredInitially = true;
    }

    /**
     * Renames each node whose panel title has changed, so the tree matches the current panel
     * titles.
     */
    private void updateConfiguratorNames() {
    try {
        BasePanel panel;
        Configurator node;
        String panelName;
        // Keys are cast to BasePanel. Any exception ends the pass for the remaining nodes and is
        // not logged.
        Iterator itr = nodeByPanel.keySet().iterator();
        while (itr.hasNext()) {
        panel = (BasePanel) itr.next();
        node = (Configurator) nodeByPanel.get(panel);
        panelName = panel.getTitle();
        // Blank or missing titles are skipped, so a node keeps its last usable name. Only the
        // parent of a renamed node is refreshed.
        if (panelName != null && panelName.trim().length() > 0 && !panelName.equals(node.getName())) {
            node.setName(panel.getTitle());
            ((DefaultTreeModel) treePane.getTreeModel()).nodeStructureChanged(node.
        getParent());
                    }
                }
    } catch (Exception e) {
         }
}

    void ksTable_keyPressed(KeyEvent e) {
        // Wraps the key event into a stroke, and the stroke is then checked in three steps:
        // reserved, in range, and conflict.
        IStroke ks = new IStroke(e);
        String message = " ";

        IActionManager actionManager = OSGiServices.get(IActionManager.class);
        // System keys are rejected at once with the reserved message, and the table is not
        // changed.
        if (actionManager.isSystemKey(ks)) {

            conflictLabel.setText(NLS.getNLS(NLS_PREFIX + "KeyStroke.Reserved"));
            return;
        }

            // Keys outside the action manager's range are refused with the UseKeys message.
            if ( actionManager.isKeyInRange(ks)) {
                KeyTableModel model = (KeyTableModel)ksTable.getModel();
                int row = ksTable.getSelectedRow();
                // isAlreadySet returns -1 when no other row uses this stroke. Otherwise it returns
                // the conflicting row, for example 4.
                int old = model.isAlreadySet(row, ks);
                if (old == -1) {
                    message = (NLS.getNLS(NLS.getNLS(NLS_PREFIX + "NoConflict")));
                    model.setValueAt(row, ks);
                    // Only the binding cell, column 1 of the edited row, is repainted.
                    ksTable.repaint(ksTable.getCellRect(row, 1, true));
                } else {
                    // The conflict message names the entry in column 0 of the row that already
                    // uses the stroke, and no binding is changed.
                    message = NLS.getNLS(NLS.getNLS(NLS_PREFIX + "Conflict")) + " " + model.getValueAt(old, 0);
                }
            } else {
                message = NLS.getNLS(NLS.getNLS(NLS_PREFIX + "UseKeys"));
            }
        conflictLabel.setText(message);
        }

    /**
     * Replaces the selected row's binding with an empty stroke and repaints that cell.
     */
    void clearBtn_actionPerformed(ActionEvent e) {
        int row = ksTable.getSelectedRow();
        ((KeyTableModel) ksTable.getModel()).setValueAt(row, new IStroke());
        ksTable.repaint(ksTable.getCellRect(row, 1, true));
    }

    /**
     * Applies the debug logging choice both to the stored configuration and to the running
     * business model.
     */
    void cbLogging_stateChanged() {
        OSGiServices.get(IUserConfiguration.class).setLogging(cbLogging.isSelected());
        BusinessModel bm = BusinessModel.getInstance();
        bm.setLogging(cbLogging.isSelected());
        if (cbLogging.isSelected()) {
            try {
                // Logs the user id when logging is switched on. If reading the login information
                // fails, that is only logged and the switch still takes effect.
                String user = OSGiServices.get(Session.class).getLoginInformation().getUserId()
                    .getSystemValue();
                logger.log(3, "Debug logging switched on for: " + user);
            } catch (Exception e) {
                logger.log(1, e);
            }
        }
    }

    /**
     * Applies the quote logging choice directly to the push session manager.
     */
    void cbOnVistaLogging_stateChanged() {
        OSGiServices.get(IPushSessionManager.class).
	    setOnvistaQuotesLoggingOn(cbOnVistaLogging.isSelected());
    }

    /**
     * Runs when the active button changes. It acts only when active is selected and the dialog is
     * visible, so changes made by setData while the dialog is hidden pass silently. It returns
     * true only when the user accepts the warning.
     */
    protected boolean oneClickTradingActivate() {

      if ( rbActive.isSelected() && isVisible() ) {

        String title = NLS.getNLS("one.click.trading.activate.warning.title");
        // If the warning is declined, the selection goes back to inactive and the tolerance
        // controls are disabled again.
        if (!OSGiServices.get(UIService.class).getMessageHandler().
                showWarningDialog(getOneClickTradingWarningMessage(), title, this)) {
            
            rbInActive.setSelected(true);
            oneClickTradingInactivate();
            return false;
        }

        // Accepting enables the tolerance radios and the field for the current tolerance type.
        setToleranceTextFieldState();
        // When the session needs an individual TAN, a further notice is shown, wrapped at 50
        // characters per line by StrUtil.breakupLine.
        if (OSGiServices.get(Session.class).isIndividualTanRequired()) {
               
                // inform the user that an individual TAN is required
                String warning = 
NLS.getNLS("one.click.trading.sessionTan.warning.text");
                OSGiServices.get(UIService.class).getMessageHandler().
showInformationDialog(StrUtil.breakupLine(warning, 50), this);
        }
        return true;

      } else {
        return false;
      }
    }
    

    /**
     * Greys out both tolerance radios and both fields while one-click trading is off. It returns
     * whether it did so.
     */
    protected boolean oneClickTradingInactivate() {
        
        if (rbInActive.isSelected()) {
            rbTickTolerance.setEnabled(false);
            rbPercentageTolerance.setEnabled(false);
            setComponentState(toleranceTextField, false);
            setComponentState(percentageToleranceTextField, false);
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Overridable, so a variant can show a different activation warning.
     */
    protected String getOneClickTradingWarningMessage() {
        return NLS.getNLS("one.click.trading.activate.warning.text");
    }

    /**
     * Does nothing while one-click trading is off. For example, with active and tick selected, the
     * tick field turns white and editable while the percentage field turns grey.
     */
    protected void setToleranceTextFieldState() {

        if (rbActive.isSelected()) {
            rbTickTolerance.setEnabled(true);
            rbPercentageTolerance.setEnabled(true);
            if (rbTickTolerance.isSelected()) {
                setComponentState(percentageToleranceTextField, false);
                setComponentState(toleranceTextField, true);
            } else {
                setComponentState(percentageToleranceTextField, true);
                setComponentState(toleranceTextField, false);
            }
        }
    }
    
    /**
     * Disabled fields get a GRAY background and GRAY disabled text. Enabled fields get a white
     * background, and the text color is left as set.
     */
    public void setComponentState(JTextField textField, boolean enabled) {
        
        textField.setEnabled(enabled);
        
        if (!enabled) {
            textField.setBackground(GRAY);
            textField.setDisabledTextColor(GRAY);
        } else {
            textField.setBackground(Color.white);
        }
    }
    /**
     * Always throws here, so addTradingLineConfigBranch works only where this method is overridden
     * to supply a root.
     */
    protected Configurator getTradingLineRoot(boolean showDetail) {
        throw new RuntimeException(
            "not implemented - only implemented in DEPRO and FR");
    }

    /**
     * Builds the trading line branch: the root from getTradingLineRoot is mapped to the table, and
     * it receives a font page and a columns page with copy and write rules specific to trading
     * lines.
     */
    protected Configurator addTradingLineConfigBranch(BaseTable table,
            boolean showDetail) {
        Configurator tradingLineRoot = getTradingLineRoot(showDetail);
        nodeByPanel.put(table, tradingLineRoot);
        // The table itself is cast to FontConfigurable, unlike addTableFontConfigurator(node,
        // BaseTable), which uses the inner getTable() component.
        addTableFontConfigurator(tradingLineRoot, (FontConfigurable) table);
        ItemsConfigurationObject columnsConfig = new ItemsConfigurationObject<BaseTable.ColumnConfigItem>(table, 
                        0, 
                        "TableColumnConfiguration") 
        {
                    // Each call takes the next column from the iterator and copies its name, its
                    // configured flag, whether it can be configured, and the model index of its
                    // left neighbour.
                    protected ConfigItem createCopy(Iterator iterator) {
                        BaseTable.ColumnConfigItem item = 
                            (BaseTable.ColumnConfigItem) iterator.next();
                        return new SimpleConfigItemWithLeftNeighbour(item
                                .getConfigItemName(), item.isItemConfigured(),
                                item.canBeConfigured(), item
                                        .getTableConfigObjectStruct()
                                        .getModelIndexOfLeftNeightbour());
                    }

                    // Writes back only the configured flag and the left-neighbour index from the
                    // edited copy. Names and configurability stay as they were.
                    protected void readFromCopy(ConfigItem item,
                            ConfigItem copy) {
                        BaseTable.ColumnConfigItem column = (BaseTable.ColumnConfigItem) item;
                        column.setIsConfigured(copy.isItemConfigured());
                        column
                                .getTableConfigObjectStruct()
                                .setModelIndexOfLeftNeightbour(
                                        ((SimpleConfigItemWithLeftNeighbour) copy)
                                                .getLeftNeighbour());
                    }

                    // Always allows reordering, so the left-neighbour indices can change.
                    protected boolean canOrderChange() {
                        return true;
                    }

                    // The configurable must be a TradingLinePanel. It is told about the new column
                    // items with selector 0.
                    public void write() {
                        ((TradingLinePanel) this.getConfigurable())
                                .columnConfigurationChanged(
                                        configItems, 0);
                    }
                };
        // The columns page uses the trading-line column editor instead of the generic
        // ColumnItemsConfigurationPanel.
        Configurator node2 = new Configurator(null,
                "ConfigComponentTradingLineColumns", NLS
                        .getNLS("GlobalPrefsDlg.Columns"), columnsConfig) {
            public Component getComponent() {
                return TradingLineColumnConfigPanel.getInstance();
            }
        };
        tradingLineRoot.add(node2);
        return tradingLineRoot;
    }
        /**
         * Accessor pair for the dialog's dateFormat field, which starts as null.
         */
        public DateFormat getDateFormat() {
        return dateFormat;
    }
    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    /**
     * Disposes the window first, then stops listening to the panel manager. A failure to
     * unregister is only logged.
     */
    public void dispose() {
        super.dispose();
        try {
            OSGiServices.get(IPanelManager.class).removePanelMgrListener(this);
        }
        catch (Exception ex) {
            logger.log(1, ex);
        }
    }
}
