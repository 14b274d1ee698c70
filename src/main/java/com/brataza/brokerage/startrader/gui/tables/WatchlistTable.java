package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.ConfigurationKeeper;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.SecondLevelDepthChangeListener;
import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.controls.QuoteKeyLinkSourceIcon;
import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingData;
import com.brataza.brokerage.startrader.gui.core.SecondLevelConfigurable;
import com.brataza.brokerage.startrader.gui.dialogs.CloseWatchlistWarningDialog;
import com.brataza.brokerage.startrader.gui.dnd.TableDrag;
import com.brataza.brokerage.startrader.gui.dnd.WatchlistTableDrag;
import com.brataza.brokerage.startrader.gui.menus.BaseMenu;
import com.brataza.brokerage.startrader.gui.menus.WatchlistTablePopup;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.OneClickTradingInfoPanel;
import com.brataza.brokerage.startrader.gui.panels.PushServiceStatePanel;
import com.brataza.brokerage.startrader.gui.panels.StockExchangeConfigPanel;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanelWithEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.CSVDefaultEditor;
import com.brataza.brokerage.startrader.gui.tables.model.IndexListListener;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.SecondLevelHighlight;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.brokerage.startrader.gui.tables.sort.WatchlistTableSorter;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.Tile;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IQuotePushStateModel;
import com.brataza.service.bm.marketdata.push.IQuotesActivateable;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSourceAndListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.service.com.fepush.IFEPushState;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;
import com.extensions.xml.DomHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The watchlist: a table of securities (quote keys) with their pushed first level quotes and,
 * per row, an expandable second level (order book).
 * <p>
 * Rows are kept by the {@link WatchlistTableModel}; the last row is an empty line in which a new
 * security can be typed. Rows can be inserted, deleted, moved and dropped from other watchlists.
 * A watchlist made from an index (index list) asks the user before its securities are changed;
 * once changed, it is an ordinary watchlist. The selected row is the link source for linked
 * panels. The rows are stored with the panel under its identifier and can be saved as a
 * template.
 * </p>
 */
public class WatchlistTable extends BaseTable implements IFirstLevelDescriptorsKeeper, IOrderActionSource, IQuoteKeyLinkSource,
        IQuotesActivateable, IndexListListener, SecondLevelConfigurable {

    private static Logger logger = Logger.getLogger(WatchlistTable.class.getName());

    /**
     * Key of the default stock exchange in the XML configuration of the panel.
     */
    protected static final String DEFAULT_STOCK_EXCHANGE_TAG = "DEFAULT_STOCK_EXCHANGE";

    /**
     * The model of the rows; null for demo panels.
     */
    protected WatchlistTableModel wtm;

    /**
     * The popup menu, created on the first request.
     */
    protected WatchlistTablePopup wtp = null;

    /**
     * Buffer for the values of one row, sized to the model's columns.
     */
    protected CSValue[] rowValues = null;

    /**
     * Shows the quote push state in the header.
     */
    protected PushServiceStatePanel connectionStatePanel;

    /**
     * One-click trading icon in the header; created once and kept after closing.
     */
    protected AbstractButton oneClickTradingIcon;

    /**
     * Input of a stock exchange in the header that is applied to the selected rows.
     */
    protected TransparentPanelWithEditor stockExchangeHeaderComponent;

    /**
     * Source and listener side of quote key linking; the watchlist itself is a link source,
     * subclasses may also listen.
     */
    protected IQuoteKeyLinkSourceAndListener quoteKeyLinkSourceImpl = OSGiServices.get(IQuotekeyLinksManager.class).createQuoteKeyLinkSourceAndListener();

    /**
     * Shows that linked panels follow this watchlist.
     */
    protected QuoteKeyLinkSourceIcon linkSourceIcon;

    /**
     * Marks an index list in the header.
     */
    protected JLabel indexIcon;

    /**
     * Supplies the one-click trading settings for orders from this watchlist; created on the first
     * request.
     */
    protected OneClickTradingData oneClickTradingData = null;

    /**
     * The listener that changes the second level depth by dragging; null while none is added.
     */
    private SecondLevelDepthChangeListener depthChangeListener = null;

    /**
     * The table's other mouse listeners while a second level depth is being dragged; null
     * otherwise.
     */
    private MouseListener[] detachedMouseListeners = null;

    private MouseMotionListener[] detachedMouseMotionListeners = null;

    public WatchlistTable(String identifier) {
        this(identifier, null, null);
    }

    public WatchlistTable(String identifier, String title) {
        this(identifier, null, title);
    }

    /**
     * @param identifier the panel identifier; null or a used one gets a new identifier
     * @param listIndex the id of the index the list is made from, or null for an ordinary list
     * @param title the title of the panel
     */
    public WatchlistTable(String identifier, String listIndex, String title) {
        super(identifier, title);

        if (isDemoPanel || getTable() == null) {
            return;
        }
        wtm = (WatchlistTableModel) getOriginalTableModel();
        if (listIndex != null && listIndex.length() > 0) {
            wtm.setListIndex(listIndex);
        }
        wtm.addIndexListListener(this);
        rowValues = new CSValue[wtm.getColumnCount()];

        setPopupMenu(getPopupMenu());

        // second level rows get their own colors
        getTable().getHighlightRenderer().setHighlight(3, new SecondLevelHighlight());

        getTable().addMouseListener((WatchlistCellClickListener) ClassResolver.getObject(WatchlistCellClickListener.class, new Object[] {this},
                new Class[] {WatchlistTable.class}));

        // the stock exchange input in the header works on the selected rows only
        getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting() && stockExchangeHeaderComponent != null) {
                    stockExchangeHeaderComponent.setEnabled(isEditable() && getTable().getSelectedRowCount() > 0);
                }
            }
        });

        if (getTable() instanceof TableDragSupport) {
            addDrag(((TableDragSupport) getTable()).getTableDrag(), getTable());
        }

        if (getQuoteKeyLinkableUniqueId() == null) {
            setQuoteKeyLinkableUniqueId(getIdentifier());
        }
        OSGiServices.get(IQuotekeyLinksManager.class).registerLinkable(this);
    }

    /**
     * Creates the watchlist in the variant for the start parameters.
     *
     * @param identifier the panel identifier, or null for a new one
     * @param listIndex the id of the index the list is made from, or null
     * @param title the title of the panel
     */
    public static WatchlistTable createWatchlistTable(String identifier, String listIndex, String title) {
        return ClassResolver.getObject(WatchlistTable.class, new Object[] {identifier, listIndex, title},
                new Class[] {String.class, String.class, String.class});
    }

    /**
     * Demo panels get no model.
     */
    protected TableModel createTableModel() {
        return isDemoPanel ? null : (TableModel) ClassResolver.getObject(WatchlistTableModel.class);
    }

    /**
     * Demo panels get no table.
     */
    protected StartraderTable createTable(TableModel tableModel, TableColumnModel columnModel) {
        if (isDemoPanel || tableModel == null) {
            return null;
        }
        return new MutableTable(tableModel, columnModel);
    }

    /**
     * The rows are sorted by the watchlist sorter, which keeps second level rows below their
     * first level row. There is no filter.
     */
    protected void setSortFilterTableModel() {
        SortModelMapper sortModelMapper = new SortModelMapper();
        setSortModel(sortModelMapper);
        sortModelMapper.setSorter(new WatchlistTableSorter(sortModelMapper));
    }

    protected TableDescriptor provideTableDescriptor() {
        return WatchlistTableDescriptor.getInstance();
    }

    public WatchlistTableModel getWatchlistTableModel() {
        return wtm;
    }

    public boolean isAccountRelated() {
        return false;
    }

    /**
     * A watchlist is closed for good, not hidden.
     */
    public int getDurationType() {
        return VOLATILE;
    }

    /**
     * Check if the table is editable by the user. By default the tables are editable; a table
     * whose rows must not be changed by the user overrides this to return <code>false</code>.
     */
    public boolean isEditable() {
        return true;
    }

    public String getColumnNameNlsKey(int column) {
        return WatchlistTableModel.COLUMN_KEYS[column];
    }

    /**
     * The tooltip key is the column key with ".tooltip"; columns without a key get "".
     */
    public String getColumnToolTipNlsKey(int column) {
        if (column < 0 || column >= WatchlistTableModel.COLUMN_KEYS.length) {
            return "";
        }
        return WatchlistTableModel.COLUMN_KEYS[column] + ".tooltip";
    }

    public BaseMenu getPopupMenu() {
        if (wtp == null) {
            wtp = ClassResolver.getObject(WatchlistTablePopup.class, new Object[] {this}, new Class[] {BaseTable.class});
        }
        return wtp;
    }

    /**
     * Editor of a cell of the given model column; variants give the code and stock exchange
     * columns their own editors.
     */
    public TableCellEditor createCSValueEditor(CSValue theValue, int column) {
        return CSVDefaultEditor.createCSValueEditor(theValue, column);
    }

    // ------------------------------------------------------------------ header

    public void configureHeader(Tile tile) {
        super.configureHeader(tile);
        if (isDemoPanel) {
            return;
        }
        if (connectionStatePanel == null) {
            connectionStatePanel = new PushServiceStatePanel((IFEPushState) OSGiServices.get(IQuotePushStateModel.class));
        }
        addToRightHeader(connectionStatePanel);
        addOneClickTradingIcon();

        configureHeaderStockexchange(tile);

        if (indexIcon == null) {
            indexIcon = new JLabel(GlobalConf.getImageIcon("Indexicon"));
        }
        addToRightHeader(indexIcon);
        indexIcon.setVisible(isIndexList());

        if (linkSourceIcon == null) {
            linkSourceIcon = new QuoteKeyLinkSourceIcon(this);
        }
        addToRightHeader(linkSourceIcon);
        linkedStateChanged();
    }

    /**
     * Adds the input of a stock exchange for the selected rows to the header of an editable
     * watchlist. Enter applies it. The input is created once and is enabled only while rows are
     * selected.
     */
    protected void configureHeaderStockexchange(Tile tile) {
        if (stockExchangeHeaderComponent == null && isEditable()) {
            stockExchangeHeaderComponent = new TransparentPanelWithEditor() {
                {
                    tfEdit = new JTextField(5);
                    setLayout(new BorderLayout());
                    add(tfEdit, BorderLayout.CENTER);
                }
            };
            stockExchangeHeaderComponent.getEdit().addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                        setStockexchangeForSelectedRows(stockExchangeHeaderComponent.getTextValue());
                    }
                }
            });
            Dimension size = stockExchangeHeaderComponent.getPreferredSize();
            size.width = 60;
            stockExchangeHeaderComponent.setPreferredSize(size);
            stockExchangeHeaderComponent.setEnabled(false);
        }
        if (stockExchangeHeaderComponent != null) {
            addToRightHeader(stockExchangeHeaderComponent);
        }
    }

    /**
     * Shows the one-click trading icon in the header; it is visible while one-click trading is
     * active.
     */
    protected void addOneClickTradingIcon() {
        if (oneClickTradingIcon == null) {
            oneClickTradingIcon = OneClickTradingInfoPanel.getInstance().createOneClickTradingIcon();
            // the icon hides its parent with itself, so it gets a panel of its own
            JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
            iconPanel.setOpaque(false);
            iconPanel.add(oneClickTradingIcon);
            iconPanel.setVisible(oneClickTradingIcon.isVisible());
        }
        if (oneClickTradingIcon.getParent() instanceof JPanel) {
            addToRightHeader((JPanel) oneClickTradingIcon.getParent());
        }
    }

    /**
     * Releases the one-click trading icon.
     */
    protected void closeOneClickTradingIcon() {
        if (oneClickTradingIcon != null) {
            OneClickTradingInfoPanel.getInstance().closeOneClickTradingIcon(oneClickTradingIcon);
        }
    }

    public OneClickTradingData getOneClickTradingData() {
        if (oneClickTradingData == null) {
            oneClickTradingData = ClassResolver.getObject(OneClickTradingData.class);
        }
        return oneClickTradingData;
    }

    /**
     * The index icon follows the list index of the model.
     */
    public void indexListStateChanged(WatchlistTableModel model) {
        if (indexIcon != null) {
            indexIcon.setVisible(model.isIndexList());
        }
    }

    // ------------------------------------------------------------------ rows

    /**
     * Replaces the stock exchange of the selected first level rows; the security codes are kept.
     * Empty input changes nothing.
     */
    public void setStockexchangeForSelectedRows(String stockExchange) {
        if (wtm == null || stockExchange == null || stockExchange.trim().length() == 0 || !isEditable()) {
            return;
        }
        if (isIndexList() && !changeIndexState()) {
            return;
        }
        int[] realRows = getSelectedRealRows();
        Object[] anchors = wtm.getAnchors(realRows);
        for (int i = 0; i < anchors.length; i++) {
            if (!(anchors[i] instanceof WatchlistTableModel.FirstLevelEntry)) {
                continue;
            }
            WatchlistTableModel.FirstLevelEntry entry = (WatchlistTableModel.FirstLevelEntry) anchors[i];
            IQuoteKey oldKey = entry.getQuoteKey();
            // the empty last line has no security to move to another exchange
            if (oldKey == null || oldKey.getSecurityCode() == null || oldKey.getSecurityCode().trim().length() == 0) {
                continue;
            }
            try {
                IQuoteKey newKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(oldKey.getSecurityCode(),
                        oldKey.getSecurityCodeType(), stockExchange.trim().toUpperCase());
                wtm.setQuoteKeyAt(entry, newKey);
            } catch (Exception e) {
                logger.log(4, e);
            }
        }
    }

    /**
     * The model rows of the selected view rows.
     */
    protected int[] getSelectedRealRows() {
        int[] rows = getTable().getSelectedRows();
        TableModelMapper mapper = (TableModelMapper) getTableModel();
        int[] realRows = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            realRows[i] = mapper.mapToRealModelIndex(rows[i]);
        }
        return realRows;
    }

    /**
     * Moves the given view rows to the view row target; a sorted list must give up its sorting
     * first.
     */
    protected void moveRows(int[] fromRows, int target, boolean insertBefore) {
        if (wtm == null || fromRows == null || fromRows.length == 0) {
            return;
        }
        if ((getTableModel() instanceof SortModel) && !removeSortingBeforeDrop((SortModel) getTableModel())) {
            return;
        }
        TableModelMapper mapper = (TableModelMapper) getTableModel();
        int[] realRows = new int[fromRows.length];
        for (int i = 0; i < fromRows.length; i++) {
            realRows[i] = mapper.mapToRealModelIndex(fromRows[i]);
        }
        wtm.moveRows(realRows, mapper.mapToRealModelIndex(target), insertBefore);
    }

    /**
     * Rows can only be placed into the order the user sees while the list is unsorted. A sorted
     * list asks whether its sorted order shall become its own order; if so, the rows are put into
     * that order and the sorting is removed.
     *
     * @return true if the list is unsorted now, false if the user keeps the sorting
     */
    public boolean removeSortingBeforeDrop(SortModel sortModel) {
        SortConfiguration config = sortModel.getSortConfiguration();
        if (config == null || config.isUnsorted()) {
            return true;
        }
        int answer = CsJOptionPane.showConfirmDialog(this, NLS.getNLS("watchlist.drop.remove.sorting.question"), NLS.getNLS("question.title"),
                JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return false;
        }
        synchronized (wtm.getTableLock()) {
            int count = sortModel.getRowCount();
            int[] realRows = new int[count];
            for (int i = 0; i < count; i++) {
                realRows[i] = sortModel.mapToRealModelIndex(i);
            }
            wtm.copyViewEntriesToModel(realRows);
        }
        changeModelSort(SortConfiguration.UNSORTED);
        return true;
    }

    // ------------------------------------------------------------------ index lists

    public boolean isIndexList() {
        return wtm != null && wtm.isIndexList();
    }

    /**
     * Asks whether the index list may be changed; if so, it becomes an ordinary watchlist.
     *
     * @return true if the list may be changed
     */
    public boolean changeIndexState() {
        return changeIndexState(NLS.getNLS("push.indexlist.edit.confirm.message", new Object[] {getIdentifier()}));
    }

    /**
     * Asks with the given message whether the index list may be changed; if so, it becomes an
     * ordinary watchlist. A list that is no index list may always be changed.
     *
     * @return true if the list may be changed
     */
    public boolean changeIndexState(String message) {
        if (!isIndexList()) {
            return true;
        }
        Object[] buttons = {NLS.getNLS("GLOBAL.YES"), NLS.getNLS("GLOBAL.NO")};
        int answer = CsJOptionPane.showOptionDialog(this, message, NLS.getNLS("push.indexlist.edit.confirm.title"), JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE, GlobalConf.getImageIcon("IndexIconBig"), buttons, buttons[0]);
        if (answer == 0) {
            wtm.setListIndex(null);
            return true;
        }
        return false;
    }

    /**
     * A security of an index list was to be edited in the given view cell: editing starts once
     * the user agrees to change the list.
     */
    public void indexTableEdited(int viewRow, int viewColumn) {
        if (changeIndexState()) {
            getTable().editCellAt(viewRow, viewColumn);
        }
    }

    /**
     * Columns whose change replaces the security of a row.
     */
    private static boolean isQuoteKeyColumn(int modelColumn) {
        return modelColumn == WatchlistTableModel.CODE || modelColumn == WatchlistTableModel.STOCKID
                || modelColumn == WatchlistTableModel.MNEMONIC;
    }

    // ------------------------------------------------------------------ second level depth

    /**
     * Adds the listener that changes the second level depth of a row by dragging; only one is
     * added.
     */
    protected void addListenerForChangingSecondLevelDepth(StartraderTable startraderTable, SecondLevelDepthChangeListener listener) {
        if (depthChangeListener == null && startraderTable != null && listener != null) {
            depthChangeListener = listener;
            startraderTable.addMouseListener(listener);
            startraderTable.addMouseMotionListener(listener);
        }
    }

    /**
     * True while the second level depth is being changed by dragging, that is while the other
     * mouse listeners of the table are detached.
     */
    public boolean isChangingSecondLevelDepthManuallyAlreadyAdded() {
        return detachedMouseListeners != null;
    }

    /**
     * Detaches the other mouse listeners of the table (row drag, selection, clicks) while the
     * second level depth is dragged.
     */
    public void removeAlreadyAttachedTableListener() {
        StartraderTable startraderTable = getTable();
        if (startraderTable == null || detachedMouseListeners != null) {
            return;
        }
        List mouseListeners = new ArrayList();
        MouseListener[] ml = startraderTable.getMouseListeners();
        for (int i = 0; i < ml.length; i++) {
            if (ml[i] != depthChangeListener) {
                startraderTable.removeMouseListener(ml[i]);
                mouseListeners.add(ml[i]);
            }
        }
        List motionListeners = new ArrayList();
        MouseMotionListener[] mml = startraderTable.getMouseMotionListeners();
        for (int i = 0; i < mml.length; i++) {
            if (mml[i] != depthChangeListener) {
                startraderTable.removeMouseMotionListener(mml[i]);
                motionListeners.add(mml[i]);
            }
        }
        detachedMouseListeners = (MouseListener[]) mouseListeners.toArray(new MouseListener[mouseListeners.size()]);
        detachedMouseMotionListeners = (MouseMotionListener[]) motionListeners.toArray(new MouseMotionListener[motionListeners.size()]);
    }

    /**
     * Attaches the listeners detached by removeAlreadyAttachedTableListener again.
     */
    public void addAgainAttachedTableListener() {
        StartraderTable startraderTable = getTable();
        if (startraderTable == null || detachedMouseListeners == null) {
            return;
        }
        for (int i = 0; i < detachedMouseListeners.length; i++) {
            startraderTable.addMouseListener(detachedMouseListeners[i]);
        }
        for (int i = 0; i < detachedMouseMotionListeners.length; i++) {
            startraderTable.addMouseMotionListener(detachedMouseMotionListeners[i]);
        }
        detachedMouseListeners = null;
        detachedMouseMotionListeners = null;
    }

    /**
     * True if the point lies on the status cell (model column 21) of the last second level row of
     * an entry, the cell that carries the move icon for dragging the depth.
     */
    public boolean isSelectedDepthChangedManuallyCell(Point p) {
        StartraderTable startraderTable = getTable();
        if (depthChangeListener == null || startraderTable == null || wtm == null) {
            return false;
        }
        int viewRow = startraderTable.rowAtPoint(p);
        int viewColumn = startraderTable.columnAtPoint(p);
        if (viewRow < 0 || viewColumn < 0 || startraderTable.convertColumnIndexToModel(viewColumn) != 21) {
            return false;
        }
        try {
            int realRow = ((TableModelMapper) getTableModel()).mapToRealModelIndex(startraderTable.convertRowIndexToModel(viewRow));
            int firstLevelRow = wtm.getFirstLevelRow(realRow);
            WatchlistTableModel.WatchlistEntry entry = wtm.getWatchlistEntryAt(firstLevelRow);
            if (entry == null) {
                return false;
            }
            int depth = entry.isSecondLevelDepthChangedManually() ? entry.getSecondLevelDepthChangedManually() : wtm.getSecondLevelDepth();
            return depth > 0 && realRow - firstLevelRow == depth;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True if the point lies on one of the second level rows of the given entry.
     */
    public boolean isDepthChangedManuallyRowAtPoint(Point p, WatchlistTableModel.WatchlistEntry entry) {
        StartraderTable startraderTable = getTable();
        if (startraderTable == null || wtm == null || entry == null || p == null) {
            return false;
        }
        int viewRow = startraderTable.rowAtPoint(p);
        if (viewRow < 0) {
            return false;
        }
        int realRow = ((TableModelMapper) getTableModel()).mapToRealModelIndex(startraderTable.convertRowIndexToModel(viewRow));
        int firstLevelRow = entry.getFirstLevelRowIndex();
        return realRow > firstLevelRow && realRow <= firstLevelRow + wtm.getSecondLevelDepthFromWatchlistEntry(entry);
    }

    // ------------------------------------------------------------------ order and link source

    public String getOrderSourceCode() {
        return "11";
    }

    /**
     * The first level key of the selected row, or null without a selection. A row whose key names
     * no exchange (a typed code) hands on the exchange its quotes are pushed from.
     */
    public IQuoteKey getPreferedQuoteKey() {
        try {
            int viewRow = getTable().getSelectedRow();
            if (viewRow < 0) {
                return null;
            }
            int row = ((TableModelMapper) getTableModel()).mapToRealModelIndex(viewRow);
            IQuoteKey key = wtm.getFirstLevelKeyAt(row);
            CSValue pushed = wtm.getKeyContainerAt(row).getPushedStockExchange();
            if (key != null && CSValueHelper.checkForEmpty(key.getStockExchange()) && !CSValueHelper.checkForEmpty(pushed)) {
                return OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(key.getSecurityCode(), key.getSecurityCodeType(),
                        OSGiServices.get(IPushSessionManager.class).getStockIDMapper().convertFromOnvista(pushed.getSystemValue()));
            }
            return key;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Descriptors of the first level rows of the selection, or null without a selection.
     */
    public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
        try {
            if (getTable().getSelectedRowCount() == 0) {
                return null;
            }
            return wtm.getFirstLevelDescriptors(getSelectedRealRows());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Exchange, security code, code type and name of the selected row, or null without a
     * selection.
     */
    public OrderAttributes getOrderAttributes() throws OrderException {
        IQuoteKey key = getPreferedQuoteKey();
        if (key == null) {
            return null;
        }
        OrderAttributes attributes = new OrderAttributesImpl();
        attributes.setValue(8, key.getStockExchangeId());
        attributes.setValue(56, key.getSecurityCode());
        attributes.setValue(57, key.getSecurityCodeType());
        Object name = getTableModel().getValueAt(getTable().getSelectedRow(), WatchlistTableModel.SECURITY_NAME);
        if (name instanceof CSValue) {
            attributes.copyFrom(19, (CSValue) name);
        }
        return attributes;
    }

    public void addQuoteKeyListenerId(String id) {
        quoteKeyLinkSourceImpl.addQuoteKeyListenerId(id);
    }

    public void removeQuoteKeyListenerId(String id) {
        quoteKeyLinkSourceImpl.removeQuoteKeyListenerId(id);
    }

    public List getQuoteKeyListenersIds() {
        return quoteKeyLinkSourceImpl.getQuoteKeyListenersIds();
    }

    public String getLinkSourceName() {
        return getTitle();
    }

    public String getLinkSourceType() {
        return NLS.getNLS("LinkType.WatchlistTable");
    }

    public String getQuoteKeyLinkableUniqueId() {
        return quoteKeyLinkSourceImpl.getQuoteKeyLinkableUniqueId();
    }

    public void setQuoteKeyLinkableUniqueId(String id) {
        quoteKeyLinkSourceImpl.setQuoteKeyLinkableUniqueId(id);
    }

    /**
     * The link source icon is visible while panels are linked to this watchlist.
     */
    public void linkedStateChanged() {
        if (linkSourceIcon != null) {
            linkSourceIcon.setVisible(getQuoteKeyListenersIds().size() > 0);
        }
    }

    /**
     * Passes the key of the selected row to the linked panels.
     */
    public void fireLinkableListeners() {
        fireLinkableListeners(getPreferedQuoteKey());
    }

    /**
     * Nothing is fired for a null key, without linked panels, or for a key that fails
     * verification.
     */
    public void fireLinkableListeners(IQuoteKey quoteKey) {
        if (quoteKey == null || getQuoteKeyListenersIds().size() == 0) {
            return;
        }
        try {
            quoteKey.verify();
        } catch (QuoteKeyException e) {
            return;
        }
        quoteKeyLinkSourceImpl.fireLinkableListeners(quoteKey);
    }

    // ------------------------------------------------------------------ quote activation

    public void setQuotesActive(boolean active) {
        if (wtm != null) {
            wtm.setQuotesActive(active);
        }
    }

    public boolean isQuotesActive() {
        return wtm != null && wtm.isQuotesActive();
    }

    public boolean isActivationSwitchInProgress() {
        return wtm != null && wtm.isActivationSwitchInProgress();
    }

    // ------------------------------------------------------------------ configuration

    /**
     * Part 2 is the default stock exchange of new rows; the other parts are those of the table.
     */
    public ConfigurationKeeper getConfiguration(int partType) {
        if (partType == STOCK_EXCHANGE) {
            ConfigurationKeeper keeper = new ConfigurationKeeper();
            keeper.putObject(StockExchangeConfigPanel.DEFAULT_STOCK_EXCHANGE, wtm == null ? "" : wtm.getDefaultStockExchange());
            return keeper;
        }
        return super.getConfiguration(partType);
    }

    /**
     * Part 1 also applies the configured second level depth to the rows, part 2 sets the default
     * stock exchange.
     */
    public void assignConfiguration(ConfigurationKeeper keeper, int partType) {
        if (partType == STOCK_EXCHANGE) {
            if (wtm != null && keeper != null) {
                wtm.setDefaultStockExchange(keeper.getStringValue(StockExchangeConfigPanel.DEFAULT_STOCK_EXCHANGE));
            }
            return;
        }
        super.assignConfiguration(keeper, partType);
        if (partType == SECOND_LEVEL_CONFIGURATION && wtm != null && keeper != null) {
            String depth = keeper.getStringValue(SECOND_LEVEL_DEPTH);
            if (depth != null && depth.trim().length() > 0) {
                try {
                    int secondLevelDepth = Integer.parseInt(depth.trim());
                    wtm.setSecondLevelDepth(secondLevelDepth);
                    wtm.changeSecondLevelDepthForOpenEntries(secondLevelDepth);
                } catch (NumberFormatException e) {
                    logger.log(4, e);
                }
            }
        }
    }

    protected void writeAdditionalXMLAttributes(Element root, Document doc) {
        if (wtm != null) {
            root.setAttribute(DEFAULT_STOCK_EXCHANGE_TAG, wtm.getDefaultStockExchange());
        }
        if (!isTemplatePanel()) {
            OSGiServices.get(IQuotekeyLinksManager.class).saveLinkableConfiguration(this, doc, root);
        }
    }

    protected void loadAdditionalXML(Element root) {
        if (wtm != null && root.hasAttribute(DEFAULT_STOCK_EXCHANGE_TAG)) {
            wtm.setDefaultStockExchange(root.getAttribute(DEFAULT_STOCK_EXCHANGE_TAG));
        }
        try {
            OSGiServices.get(IQuotekeyLinksManager.class).readLinkableConfiguration(this, root);
        } catch (Exception e) {
            logger.log(4, e);
        }
    }

    // ------------------------------------------------------------------ load, save, templates

    /**
     * Loads the rows stored for the id, then the configuration of the panel.
     */
    public void load(String id) {
        if (wtm != null) {
            wtm.loadSave.loadQuoteKeys(id);
        }
        super.load(id);
    }

    /**
     * Saves the configuration and the rows under the identifier.
     */
    public void save() {
        if (isDemoPanel || wtm == null) {
            return;
        }
        super.save();
        wtm.loadSave.saveQuoteKeys(getIdentifier(), getTitle());
    }

    /**
     * Removes the configuration and the stored rows of the given id.
     */
    protected void clearConfiguration(String panelID) {
        super.clearConfiguration(panelID);
        Element quotekeysNode = OSGiServices.get(IUserConfiguration.class).generateNameWithAttribute("push.quotekeys.ROWSET", "ID",
                panelID);
        Node parent = quotekeysNode.getParentNode();
        if (parent != null) {
            parent.removeChild(quotekeysNode);
        }
    }

    /**
     * Saves the configuration and the rows as user template with the given name; a template with
     * the same name is replaced. The element is named after the table class without country, so
     * that the template creates the same kind of watchlist.
     */
    public void writeAsTemplate(String name) {
        IUserConfiguration config = OSGiServices.get(IUserConfiguration.class);
        Document document = config.getDocument();
        Element templates = config.generateName("configuration.templates.user.watchlists");

        for (int i = templates.getChildNodes().getLength() - 1; i > -1; i--) {
            Node node = templates.getChildNodes().item(i);
            if (node instanceof Element && name.equals(((Element) node).getAttribute("TITLE"))) {
                templates.removeChild(node);
            }
        }

        Element template = document.createElement(getCleanClassName().substring(1));
        writeConfiguration(document, template, getIdentifier());
        template.setAttribute("TITLE", name);
        if (wtm != null) {
            Element rowset = document.createElement("ROWSET");
            template.appendChild(rowset);
            wtm.loadSave.saveQuoteKeys(getIdentifier(), name, document, rowset);
        }
        templates.appendChild(template);
    }

    /**
     * Applies a template written by writeAsTemplate: its configuration and its rows.
     */
    public void readAsTemplate(Element template) {
        if (template == null) {
            return;
        }
        load(template);
        Element rowset = DomHelper.getElementByTagName(template, "ROWSET");
        if (wtm != null && rowset != null) {
            wtm.loadSave.loadQuoteKeys(rowset);
        }
    }

    /**
     * The copy also gets the rows of this watchlist.
     */
    public IBasePanel copy() {
        IBasePanel copy = super.copy();
        if (copy instanceof WatchlistTable && wtm != null) {
            WatchlistTableModel copyModel = ((WatchlistTable) copy).getWatchlistTableModel();
            if (copyModel != null) {
                copyModel.copyFrom(wtm);
                copyModel.fireTableDataChanged();
            }
        }
        return copy;
    }

    /**
     * Asks before a watchlist is closed, unless the user switched the warning off.
     */
    protected CDialog getCloseWarningDialog() {
        if (OSGiServices.get(IUserConfiguration.class).isShowCloseWatchlistWarning()) {
            return new CloseWatchlistWarningDialog(this);
        }
        return null;
    }

    /**
     * Releases the rows with their push subscriptions and the links.
     */
    public void close() {
        super.close();
        closeOneClickTradingIcon();
        if (getTable() instanceof TableDragSupport) {
            removeDrag(((TableDragSupport) getTable()).getTableDrag(), getTable());
        }
        OSGiServices.get(IQuotekeyLinksManager.class).unregisterLinkable(this);
        if (wtm != null) {
            wtm.removeIndexListListener(this);
            wtm.close();
        }
    }

    // ------------------------------------------------------------------ table

    /**
     * The table of the watchlist: its cells are edited with the editors of the watchlist, its rows
     * can be moved and dragged to other watchlists. The securities of an index list are only
     * edited after the user agreed to change the list.
     */
    public class MutableTable extends CSVTable implements RowOrderMutable, TableDragSupport {

        protected WatchlistTable watchlistTable;

        protected WatchlistTableDrag tableDrag;

        public MutableTable(TableModel model, TableColumnModel columnModel) {
            this(WatchlistTable.this, model, columnModel);
        }

        public MutableTable(WatchlistTable watchlistTable, TableModel model, TableColumnModel columnModel) {
            super(model, columnModel);
            this.watchlistTable = watchlistTable;
            tableDrag = new WatchlistTableDrag(watchlistTable, this);
        }

        public TableCellEditor createCSValueEditor(CSValue value, int column) {
            return watchlistTable.createCSValueEditor(value, column);
        }

        public boolean editCellAt(int row, int column, EventObject e) {
            if (watchlistTable.isIndexList() && isQuoteKeyColumn(convertColumnIndexToModel(column))) {
                return false;
            }
            return super.editCellAt(row, column, e);
        }

        public void moveRows(int[] fromRows, int toIndex, boolean insertBefore) {
            watchlistTable.moveRows(fromRows, toIndex, insertBefore);
        }

        public TableDrag getTableDrag() {
            return tableDrag;
        }
    }
}
