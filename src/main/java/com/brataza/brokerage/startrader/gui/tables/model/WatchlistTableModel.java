/*
 * Swing table model for a watchlist whose rows live in one flat InsertionVector: each first level
 * entry holds a quote key and its pushed quote container, and an expanded first level entry is
 * followed directly by its order book rows (second level entries). Rows are built from quote keys
 * or descriptors, subscribed in bulk at the first and second level managers outside the model
 * lock, then spliced into the vector and renumbered with reindex. Removals take entries out under
 * the lock, and the bulk manager calls that release their containers happen after the lock is
 * released. The model object is the monitor for the row vector and cached row indices. A separate
 * activation lock, the ActivationTracker and the load callback switch all subscriptions on or off,
 * and a request that arrives while loading or switching is queued. Optionally a dummy-keyed,
 * editable empty row is kept at the end and replaced by a new one once the user gives it a real
 * key.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.gui.tables.Anchored;
import com.brataza.brokerage.startrader.gui.tables.EditableCellValue;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushManager;
import com.brataza.service.bm.marketdata.push.IPushQuotesConfig;
import com.brataza.service.bm.marketdata.push.IQuoteActivationManager;
import com.brataza.service.bm.marketdata.push.IQuotesActivateable;
import com.brataza.service.bm.marketdata.push.IQuotesActivationListener;
import com.brataza.service.bm.marketdata.push.IRequestCallback;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevelClockedManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.push.ISubscriptionController;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.push.IndexManagerObserver;
import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertChangedEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLifecycleEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertListener;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.push.alerts.ILifecycleListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;
import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.service.core.events.ConfigurationChangedEvent;
import com.brataza.service.core.events.ConfigurationChangedListener;
import com.brataza.util.InsertionVector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of a watchlist with first level rows and expandable second level (order book) rows.
 */
public class WatchlistTableModel extends AbstractTableModel implements IAnchorTableModel, Anchored, HierarchicalTableModel,
        IUpdateListener, IQuotesActivateable, EditableCellValue, ConfigurationChangedListener, IndexManagerObserver {
    Logger logger = Logger.getLogger(WatchlistTableModel.class.getName());

    /**
     * Bounds for order book rows per expanded entry. possibleSecondLevelDepth checks the same
     * range, 1 to 9, with literal bounds, so the constants and that check have to change together.
     */
    public static final int MIN_SECOND_LEVEL_DEPTH = 1;
    public static final int MAX_SECOND_LEVEL_DEPTH = 9;

    /**
     * stock exchange used for new entries
     */
    private String defaultStockExchange = null;

    /**
     * Whether the table contains some data which is currently requested.
     * After the callback has fired, the value is set to false.
     */
    private boolean loading = false;

    /**
     * flag, indicating whether the model provides an empty last line can be edited
     * by the user
     */
    protected boolean providesEmptyLastLine = true;

    /**
     * Setting the second level depth explicitly. If set to -1 the second level
     * depth from the subscription controller is used.
     */
    protected int secondLevelDepth = -1;

    /**
     * current activation state
     */
    private boolean quotesActive = true;

    /**
     * requested activation state
     */
    private boolean requestedQuotesActive = true;

    /**
     * true if changing the activation state is pending
     */
    private boolean activationPending = false;

    /**
     * Whether the activation state is currently being switched.
     */
    private boolean activationInProgress = false;

    /**
     * secondary lock for anything related to activation state
     */
    private Object activationLock = new Object();

    /**
     * value of the edited cell at the start of an edit, see getEditValueAt
     */
    CSValue lastValue = null;

    /**
     * Get detailed info of "alwaysSubscribeSecondLevel" from
     * {@link IPushQuotesConfig}
     */
    protected boolean alwaysSubscribeSecondLevel = false;

    /**
     * Raw list of IQuotesActivationListener objects. fireActivationDone notifies each of them
     * every time an activation switch finishes, while activationLock is held.
     */
    private Collection activationListeners = new LinkedList();

    /**
     * <code>pushTableListeners</code> contains the registered push table listeners.
     */
    protected LinkedList<PushTableListener> pushTableListeners = null;

    /**
     * Placeholder container that every new FirstLevelEntry starts with (see its firstLevel field),
     * so getValue can call container methods before the first level manager has returned a real
     * one. Its getters give null, 0 or false, which makes the entry read as not expandable and
     * without error. Because isPushable is true and it has no error object, an entry that still
     * holds the placeholder counts as activateable and is picked up by registerAll.
     */
    protected static final IFirstLevel DUMMY_FIRST_LEVEL = new IFirstLevel() {
        public CSValue valueAtIndex(int index) {
            return null;
        }

        @Override
        public PushCSValue getBid() {
            return null;
        }

        @Override
        public PushCSValue getBidVolume() {
            return null;
        }

        @Override
        public PushCSValue getAsk() {
            return null;
        }

        @Override
        public PushCSValue getAskVolume() {
            return null;
        }

        @Override
        public PushCSValue getAskTime() {
            return null;
        }

        @Override
        public PushCSValue getBidTime() {
            return null;
        }

        @Override
        public ICSSecurityName getShareName() {
            return null;
        }

        @Override
        public CSValue getIsin() {
            return null;
        }

        @Override
        public PushCSValue getLastQuote() {
            return null;
        }

        @Override
        public PushCSValue getLastTime() {
            return null;
        }

        @Override
        public PushCSValue getTodayVolume() {
            return null;
        }

        @Override
        public PushCSValue getRelativeDiff() {
            return null;
        }

        @Override
        public PushCSValue getRelativeDiffMonth() {
            return null;
        }

        @Override
        public PushCSValue getRelativeDiffYear() {
            return null;
        }

        @Override
        public PushCSValue getLastVolume() {
            return null;
        }

        @Override
        public PushCSValue getPrevPrice() {
            return null;
        }

        @Override
        public PushCSValue getAbsDiff() {
            return null;
        }

        @Override
        public PushCSValue getDatePrev() {
            return null;
        }

        @Override
        public PushCSValue getDateToday() {
            return null;
        }

        @Override
        public PushCSValue getHighPrice() {
            return null;
        }

        @Override
        public PushCSValue getLastAddendum() {
            return null;
        }

        @Override
        public PushCSValue getLowPrice() {
            return null;
        }

        @Override
        public PushCSValue getOpenPrice() {
            return null;
        }

        @Override
        public PushCSValue getTodayNumTrades() {
            return null;
        }

        @Override
        public PushCSValue getIdSecurityType() {
            return null;
        }

        public PushCSValue getPushedStockExchange() {
            return null;
        }

        public int getMaxFractionDigits() {
            return 0;
        }

        @Override
        public int getMinFractionDigits() {
            return 0;
        }

        @Override
        public ICSQuoteKeyError getFirstLevelOnvistaErrors() {
            return null;
        }

        public PushCSValue getWeekHighPrice() {
            return null;
        }

        public PushCSValue getDateWeekHigh() {
            return null;
        }

        public PushCSValue getWeekLowPrice() {
            return null;
        }

        public PushCSValue getDateWeekLow() {
            return null;
        }

        public PushCSValue getMonthHighPrice() {
            return null;
        }

        public PushCSValue getDateMonthHigh() {
            return null;
        }

        public PushCSValue getMonthLowPrice() {
            return null;
        }

        public PushCSValue getDateMonthLow() {
            return null;
        }

        public PushCSValue getYearHighPrice() {
            return null;
        }

        public PushCSValue getDateYearHigh() {
            return null;
        }

        public PushCSValue getYearLowPrice() {
            return null;
        }

        public PushCSValue getDateYearLow() {
            return null;
        }

        public PushCSValue getTodayMoney() {
            return null;
        }

        public PushCSValue getPerformancePercentage() {
            return null;
        }

        @Override
        public PushCSValue getCurrency() {
            return null;
        }

        public PushCSValue getState() {
            return null;
        }

        @Override
        public IQuoteKey getQuoteKey() {
            return null;
        }

        // Removing a listener from the placeholder does nothing, so setQuoteKey and
        // unregister(true) can call removeFirstLevelListener on entries that were never
        // subscribed.
        @Override
        public void removeFirstLevelListener(IUpdateListener listener) {
        }

        @Override
        public boolean has2ndLevel() {
            return false;
        }

        @Override
        public boolean isInitialized() {
            return false;
        }

        // Returning true here lets registerAll include entries that were inserted while quotes
        // were inactive and therefore still carry the placeholder.
        @Override
        public boolean isPushable() {
            return true;
        }

        public PushCSValue getIsSuspended() {
            return null;
        }

        @Override
        public PushCSValue getLowThreshold() {
            return null;
        }

        @Override
        public PushCSValue getHighThreshold() {
            return null;
        }

        public PushCSValue getTimeEndSuspension() {
            return null;
        }

        @Override
        public CSValue getMnemonic() {
            return null;
        }

        @Override
        public CSValue getMnemonicUS() {
            return null;
        }

        @Override
        public CSValue getUnitNote() {
            return null;
        }

        @Override
        public CSValue getShortable() {
            return null;
        }

        @Override
        public PushCSValue getTPDLastPrice() {
            return null;
        }

        @Override
        public PushCSValue getTPDVolume() {
            return null;
        }

        public CSValue tpdValueAtIndex(int index) {
            return null;
        }

        public PushCSValue getTPDAskValue() {
            return null;
        }

        public PushCSValue getTPDBidValue() {
            return null;
        }

        public PushCSValue getTPDAskSizeValue() {
            return null;
        }

        public PushCSValue getTPDBidSizeValue() {
            return null;
        }

        @Override
        public PushCSValue getTPDLastTime() {
            return null;
        }

        public int getTradingPhase() {
            return 0;
        }

        public boolean isVolaOrCallPhase() {
            return false;
        }

        public boolean isPosttradePhase() {
            return false;
        }

        public boolean isPretradePhase() {
            return false;
        }

        public boolean isStartPhase() {
            return false;
        }

        public boolean isEndPhase() {
            return false;
        }

        @Override
        public boolean isAuctionPhase() {
            return false;
        }

        @Override
        public PushCSValue getIndicativePrice() {
            return null;
        }

        public boolean isStartPretradePosttradeEndPhase() {
            return false;
        }

        @Override
        public PushCSValue getTradePhaseQuoteAbsDifference() {
            return null;
        }

        @Override
        public PushCSValue getTradePhaseQuoteRelDifference() {
            return null;
        }

        // The ICSValue accessors the table reads (getValueByIndex and the TPD getters below) route
        // to the PushCSValue methods above, so they too yield null for a row that has no real
        // container yet.
        @Override
        public ICSValue getValueByIndex(int index) {
            return valueAtIndex(index);
        }

        @Override
        public ICSValue getTPDBidSize() {
            return getTPDBidSizeValue();
        }

        @Override
        public ICSValue getTPDAskSize() {
            return getTPDAskSizeValue();
        }

        @Override
        public ICSValue getTPDBid() {
            return getTPDBidValue();
        }

        @Override
        public ICSValue getTPDAsk() {
            return getTPDAskValue();
        }

        @Override
        public ICSValue getTPDValueByIndex(int index) {
            return tpdValueAtIndex(index);
        }
    };

    /**
     * Delegate persistance specific functionality to the WatchlistPersistancy class
     */
    public final WatchlistPersistancy loadSave;

    /**
     * The model instance is the monitor for the entries vector and the cached row indices. The
     * persistence delegate, getTableLock and every WatchlistEntry.getRowIndex synchronize on it,
     * so outside code can lock the same object to read several rows consistently.
     */
    @Override
    public Object getLock() {
        return this;
    }

    public String getDefaultStockExchange() {
        // Never returns null: an unset exchange reads as an empty string. getDummyQuoteKey then
        // skips building an exchange-specific dummy key.
        return (defaultStockExchange == null) ? "" : defaultStockExchange;
    }

    public void setDefaultStockExchange(String defaultStockExchange) {
        this.defaultStockExchange = defaultStockExchange;
    }

    protected IQuoteKey getDummyQuoteKey() {
        // Starts from the factory's dummy key. If a default exchange is set, it asks for a key
        // built from that exchange with the other two arguments empty, and keeps the plain dummy
        // key when the factory throws. isNeedEmptyLine and setQuoteKey compare keys against this
        // result, so the empty last row carries the default exchange.
        IQuoteKey dummyKey = OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey();
        if (getDefaultStockExchange() != null && getDefaultStockExchange().length() > 0) {
            try {
                dummyKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey("", "", getDefaultStockExchange());
            } catch (Exception e) {
                /* ignore */
            }
        }
        return dummyKey;
    }

    /**
     * factory method for creating the persistance delegate object
     */
    protected WatchlistPersistancy createPersistanceDelegate() {
        // The anonymous delegate reads and writes this model's fields directly and shares its
        // lock. getEntries returns the current vector on every call, so it also sees the new
        // vectors that detachEntries, moveRows or the expansion methods swap in.
        return new WatchlistPersistancy() {
            @Override
            public Object getLock() {
                return WatchlistTableModel.this.getLock();
            }

            @Override
            public InsertionVector getEntries() {
                return WatchlistTableModel.this.entries;
            }

            @Override
            protected String getListIndex() {
                return WatchlistTableModel.this.listIndex;
            }

            @Override
            protected void setListIndex(String listIndex) {
                // Writes the field directly. Changes made through the delegate therefore do not
                // notify index list listeners, unlike setListIndex.
                WatchlistTableModel.this.listIndex = listIndex;
            }

            @Override
            protected WatchlistTableModel getWatchlistTableModel() {
                return WatchlistTableModel.this;
            }
        };
    }

    public WatchlistTableModel() {
        this(true);
    }

    /**
     * Public constructor
     * @param providesEmptyLastLine
     *            Whether the model shall contain a last line which acts as an "empty line"
     */
    public WatchlistTableModel(boolean providesEmptyLastLine) {
        // The delegate is created first because loadSave is final. The entries vector must exist
        // before addLastDummyRow, which appends the empty row only when providesEmptyLastLine is
        // true.
        loadSave = createPersistanceDelegate();

        this.providesEmptyLastLine = (providesEmptyLastLine);
        entries = new InsertionVector();
        addLastDummyRow();
        // fetch may give null here and the result is checked. Without the config service,
        // alwaysSubscribeSecondLevel keeps its default false and the model does not listen for
        // configuration changes.
        IPushQuotesConfig config = OSGiServices.fetch(IPushQuotesConfig.class);
        if (config != null) {
            alwaysSubscribeSecondLevel = config.alwaysSubscribeSecondLevel();
            config.addConfigurationChangedListener(this);
        }
    }

    /**
     * Factory method for creating a first level entry
     * @param quoteKey
     */
    protected FirstLevelEntry createFirstLevelEntry(IQuoteKey quoteKey) {
        // Single-key entries subscribe their first level at creation (subscribe true). They carry
        // no comment or OCT quantity, and -1 is NONE_SECONDLEVEL_CHANGED_MANUALLY, meaning no
        // manual depth.
        return createFirstLevelEntry(quoteKey, true, null, null, -1);
    }

    /**
     * Factory method for creating a first level entry
     * @param quoteKey
     * @param subscribe
     * @param comment
     * @param octQuantity
     * @param secondLevelDepthChangedManually
     */
    protected FirstLevelEntry createFirstLevelEntry(IQuoteKey quoteKey, boolean subscribe, String comment, String octQuantity, int secondLevelDepthChangedManually) {
        // Hook for subclasses to supply their own FirstLevelEntry subtype. Both the key-based and
        // the descriptor-based creation paths go through it.
        return new FirstLevelEntry(quoteKey, subscribe, comment, octQuantity, secondLevelDepthChangedManually);
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        // Counts every row, including order book rows and the empty last row.
        return entries.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        // One column per entry of COLUMN_KEYS, indices 0 to 55. DUMMY (100) lies outside this
        // range.
        return COLUMN_KEYS.length;
    }

    @Override
    public Object getEditValueAt(int rowIndex, int columnIndex) {
        // Keeps a clone of the cell value in lastValue when an edit starts. setValueAt compares
        // the edited text with this snapshot to drop edits that change nothing. A cell that is not
        // a CSValue clears the snapshot, which makes the next setValueAt apply unconditionally.
        Object o = getValueAt(rowIndex, columnIndex);
        if (o instanceof CSValue) {
            lastValue = (CSValue) ((CSValue) o).cloneObject();
        } else {
            lastValue = null;
        }
        return o;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            // The cast assumes every element is a WatchlistEntry. elementAt throws
            // ArrayIndexOutOfBoundsException for a bad row, which is logged here and read as an
            // empty cell.
            return ((WatchlistEntry) entries.elementAt(rowIndex)).getValue(columnIndex);
        } catch (ArrayIndexOutOfBoundsException e) {
            logger.log(5, "WatchlistTableModel: referenced row " + rowIndex + " out of bounds: " + entries.size());
            return null;
        }
    }

    public WatchlistEntry getWatchlistEntryAt(int row) {
        try {
            // Any exception, not only a bad index, is logged and turned into null, so callers have
            // to handle null.
            return (WatchlistEntry) entries.elementAt(row);
        } catch (Exception e) {
            logger.log(5, "WatchlistTableModel: referenced row " + row + " out of bounds: " + entries.size());
            return null;
        }
    }

    public Object getAnchorValue(Object anchor, int columnIndex) {
        // The anchor is the entry object itself, so it keeps pointing to the same row content
        // after rows move. An anchor that is not a WatchlistEntry throws ClassCastException.
        return ((WatchlistEntry) anchor).getValue(columnIndex);
    }

    /**
     * listen for quote changes
     */
    public void addFirstLevelEntryChangeListener(Object rowIdentifier, FirstLevelEntryChangeListener listener) {
        // Only first level entries can be observed; other anchors are ignored. Registering is
        // idempotent per (entry, listener) pair compared by identity. The list's monitor is the
        // same one fireFirstLevelEntryChangeListeners holds while notifying.
        if (rowIdentifier instanceof FirstLevelEntry) {
            synchronized (firstLevelEntryChangeListeners) {
                FirstLevelEntry entry = (FirstLevelEntry) rowIdentifier;
                // check if already registered
                boolean alreadyRegistered = false;
                Iterator iter = firstLevelEntryChangeListeners.iterator();
                while (iter.hasNext()) {
                    FirstLevelEntryChangeListenerInfo listenerInfo = (FirstLevelEntryChangeListenerInfo) iter.next();
                    if (listenerInfo.getEntry() == entry && listenerInfo.getListener() == listener) {
                        alreadyRegistered = true;
                    }
                }
                if (!alreadyRegistered) {
                    FirstLevelEntryChangeListenerInfo listenerInfo = new FirstLevelEntryChangeListenerInfo(listener, entry);
                    firstLevelEntryChangeListeners.add(listenerInfo);
                }
            }
        }
    }

    public void removeFirstLevelEntryChangeListener(Object anchor, FirstLevelEntryChangeListener listener) {
        // Matches by identity. When no record matches, remove(null) is called, which removes
        // nothing because only non-null records are ever added.
        if (anchor instanceof FirstLevelEntry) {
            synchronized (firstLevelEntryChangeListeners) {
                FirstLevelEntry entry = (FirstLevelEntry) anchor;
                // find the registered info
                FirstLevelEntryChangeListenerInfo deleteListenerInfo = null;
                Iterator iter = firstLevelEntryChangeListeners.iterator();
                while (iter.hasNext()) {
                    FirstLevelEntryChangeListenerInfo listenerInfo = (FirstLevelEntryChangeListenerInfo) iter.next();
                    if (listenerInfo.getEntry() == entry && listenerInfo.getListener() == listener) {
                        deleteListenerInfo = listenerInfo;
                    }
                }
                firstLevelEntryChangeListeners.remove(deleteListenerInfo);
            }
        }
    }

    public IQuoteKey getFirstLevelKeyAt(int row) {
        // Despite the name, an order book row also yields a key, because
        // SecondLevelEntry.getQuoteKey delegates to its parent. Negative rows give null, and rows
        // past the end throw from elementAt.
        synchronized (getLock()) {
            if (row < 0) {
                return null;
            } else {
                WatchlistEntry entry = (WatchlistEntry) entries.elementAt(row);
                if (entry != null)
                    return entry.getQuoteKey();
                else
                    return null;
            }
        }
    }

    public IQuoteKey getFirstLevelKeyAt(Object anchor) {
        synchronized (getLock()) {
            WatchlistEntry entry = (WatchlistEntry) anchor;
            // Unlike the row-based overload, an order book anchor yields null here.
            if (entry.isFirstLevel()) {
                return entry.getQuoteKey();
            } else {
                return null;
            }
        }
    }

    public IQuoteKey[] getFirstLevelKeysAt(Object[] anchors) {
        synchronized (getLock()) {
            // Order book anchors are dropped, so the result can be shorter than anchors and its
            // positions do not line up with them.
            LinkedList firstLevelKeys = new LinkedList();
            for (int i = 0; i < anchors.length; i++) {
                IQuoteKey firstLevelKey = getFirstLevelKeyAt(anchors[i]);
                if (firstLevelKey != null) {
                    firstLevelKeys.add(firstLevelKey);
                }
            }
            IQuoteKey[] result = new IQuoteKey[firstLevelKeys.size()];
            firstLevelKeys.toArray(result);
            return result;
        }
    }

    public Collection getFirstLevelDescriptors(Object[] anchors) {
        LinkedList result = new LinkedList();
        synchronized (getLock()) {
            for (Object anchor : anchors) {
                // Each descriptor carries the key, the expansion state, the manual depth and the
                // comment and OCT quantity system values. That is everything
                // insertFirstLevelDescriptorsByPackage needs to rebuild the row elsewhere. Order
                // book anchors are skipped.
                if (anchor instanceof FirstLevelEntry) {
                    FirstLevelEntry firstLevelEntry = (FirstLevelEntry) anchor;

                    String comment = firstLevelEntry.comment.getSystemValue();
                    String octQuantity = firstLevelEntry.octQuantity.getSystemValue();

                    result.add(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(firstLevelEntry.getQuoteKey(), firstLevelEntry.isExpanded(), firstLevelEntry.getSecondLevelDepthChangedManually(), comment, octQuantity));
                }
            }
        }
        return result;
    }

    public Collection getFirstLevelDescriptors(int[] rows) {
        LinkedList result = new LinkedList();
        synchronized (getLock()) {
            for (int i = 0, l = rows.length; i < l; i++) {
                Object obj = entries.get(rows[i]);
                if (obj instanceof FirstLevelEntry) {
                    FirstLevelEntry firstLevelEntry = (FirstLevelEntry) obj;
                    // Unlike the anchor overload, these descriptors carry no comment or OCT
                    // quantity, so rows rebuilt from them start with the default values set in the
                    // FirstLevelEntry constructor. Rows past the end throw from get.
                    result.add(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor(firstLevelEntry.getQuoteKey(), firstLevelEntry.isExpanded(), firstLevelEntry.getSecondLevelDepthChangedManually()));
                }
            }
        }
        return result;
    }

    /**
     * Returns the quote key of the entry at the given row. The key is not a copy.
     * @param row
     *            of the table model
     */
    public IQuoteKey getKeyAt(int row) {
        synchronized (getLock()) {
            if (row < 0) {
                return null;
            } else {
                // An order book row returns its parent's key, and the caller gets the live object
                // rather than a copy.
                return ((WatchlistEntry) entries.elementAt(row)).getQuoteKey();
            }
        }
    }

    public IFirstLevel getKeyContainerAt(int row) {
        synchronized (getLock()) {
            if (row < 0) {
                return null;
            } else {
                // Returns the pushed container, which may still be DUMMY_FIRST_LEVEL before
                // subscription. An order book row throws instead of giving null, so callers check
                // the level first, for example with isFirstLevel(getAnchor(row)).
                Object obj = entries.elementAt(row);
                if (obj instanceof FirstLevelEntry) {
                    return ((FirstLevelEntry) obj).firstLevel;
                } else {
                    throw new RuntimeException("getKeyContainerAt(int row): cannot get KeyContainer for SecondLevelEntry");
                }
            }
        }
    }

    public IQuoteKey getKeyAt(Object anchor) {
        synchronized (getLock()) {
            return ((WatchlistEntry) anchor).getQuoteKey();
        }
    }

    public IQuoteKey[] getKeysAt(Object[] anchors) {
        synchronized (getLock()) {
            // Same length and order as anchors. Order book anchors give their parent's key, and a
            // null anchor throws NullPointerException.
            IQuoteKey[] keys = new IQuoteKey[anchors.length];
            for (int i = 0; i < anchors.length; i++) {
                keys[i] = getKeyAt(anchors[i]);
            }
            return keys;
        }
    }

    /**
     * Returns the quote keys of all first level entries except the last row.
     */
    public Collection getAllQuoteKeys() {
        // Only first level keys are collected. The row compared against is the current last row,
        // which with providesEmptyLastLine is the empty entry.
        Vector coll = new Vector(entries.size());
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            Object obj = iter.next();
            if (obj instanceof FirstLevelEntry) {
                FirstLevelEntry entry = (FirstLevelEntry) obj;
                // last empty dummy row is never saved
                if (entry.getRowIndex() == (getRowCount() - 1)) {
                    continue;
                } else {
                    coll.add(entry.getQuoteKey());

                }
            }
        }
        return coll;
    }

    /**
     * @param rows
     * @return the quote keys of the first level entries at the given rows, except the last row
     */
    public Collection getQuoteKeys(int[] rows) {
        // Rows are turned into anchors first. Invalid rows become null anchors and fail the
        // instanceof test, so bad indices are skipped instead of throwing.
        Object[] anchors = getAnchors(rows);
        Vector coll = new Vector(anchors.length);
        for (int i = 0; i < anchors.length; i++) {
            Object obj = anchors[i];
            if (obj instanceof FirstLevelEntry) {
                FirstLevelEntry entry = (FirstLevelEntry) obj;

                // last empty dummy row is never saved
                if (entry.getRowIndex() == (getRowCount() - 1)) {
                    continue;
                }
                coll.add(entry.getQuoteKey());
            }
        }
        return coll;
    }

    /**
     * appends a new first level entry at the end of the watchlist, before the empty last line if there is one
     * @param quoteKey
     * @throws QuoteKeyException
     *             if the quote key type does not match
     */
    private void appendFirstLevelEntry(IQuoteKey quoteKey) throws QuoteKeyException {
        // The entry is created, and so subscribed, before it is placed. The caller holds the model
        // lock; this method takes none itself.
        FirstLevelEntry newEntry = createFirstLevelEntry(quoteKey);
        if (providesEmptyLastLine) {
            // the last entry is always kept empty
            WatchlistEntry existingLastEntry = (WatchlistEntry) entries.lastElement();
            // With an empty last line, the new entry overwrites the last slot and the old empty
            // entry is appended again, so the empty row stays last. For example, rows 0 and 1 plus
            // the empty row at 2 become the new entry at 2 and the empty row at 3. Only these two
            // indices change, so no full reindex is needed.
            entries.setElementAt(newEntry, entries.size() - 1);
            entries.addElement(existingLastEntry);
            newEntry.setRowIndex(entries.size() - 2);
            existingLastEntry.setRowIndex(entries.size() - 1);
        } else {
            // Without an empty line the entry simply goes to the end, taking the old size as its
            // row index.
            newEntry.setRowIndex(entries.size());
            entries.add(newEntry);
        }
    }

    /**
     * appends an empty entry which serves as the editable last line
     */
    private void insertEmptyEntry(IQuoteKey quoteKey) {
        int startRow = -1;
        FirstLevelEntry newEntry = createFirstLevelEntry(quoteKey);
        newEntry.setEmptyEntry(true);
        synchronized (getLock()) {
            // startRow is taken under the lock and reused for the rowsInserted event, which is
            // fired after the lock is released. Like any keyed entry, the empty row is subscribed
            // at the first level manager when it is created.
            startRow = entries.size();
            newEntry.setRowIndex(startRow);
            entries.add(newEntry);
        }
        fireTableRowsInserted(startRow, startRow);
    }

    /**
     * adds a new first level entry to the end of the watchlist.
     */
    public void addWatchlistEntry(IQuoteKey quoteKey) {
        synchronized (getLock()) {
            try {
                // Exceptions from appending are swallowed here.
                appendFirstLevelEntry(quoteKey);
            } catch (Exception e) {
                // nothing to be done here
            }
            // The reported row is the one just before the empty last line, or the last row when
            // there is none. For example, 5 rows after appending with an empty line reports row 3.
            // Unlike insertEmptyEntry, this event is fired while the model lock is still held.
            int row = entries.size() - (providesEmptyLastLine ? 2 : 1);
            fireTableRowsInserted(row, row);
        }
    }

    /**
     * Inserts new FirstLevelEntries into the watchlist represented by
     * QuoteKeys.
     *
     * @param keys
     *            Collection of the quotekeys to add
     * @param row
     *            Row at which the new FirstLevelEntries are inserted
     */
    public void insertQuoteKeys(Collection keys, int row) {
        List firstLevelDescriptors = new ArrayList(keys.size());
        Iterator iter = keys.iterator();
        while (iter.hasNext()) {
            // Each key becomes a collapsed descriptor (false), so rows inserted this way never
            // start expanded. The descriptors then go through the packaged insert with second
            // level subscription requested.
            firstLevelDescriptors.add(OSGiServices.get(IFirstLevelManager.class).createFirstLevelDescriptor((IQuoteKey) iter.next(), false));
        }
        insertFirstLevelDescriptors(firstLevelDescriptors, row);
    }

    public int insertFirstLevelDescriptors(Collection firstLevelDescriptors, int row) {
        return insertFirstLevelDescriptors(firstLevelDescriptors, row, true);
    }

    /**
     * Adds first level descriptors to the watchlist at the given row,
     * in packages of at most packageSize descriptors.
     *
     * @param firstLevelDescriptors
     *         com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor from IFirstLevelManager
     * @param row
     *            the row at which the new FirstLevelEntries are inserted
     * @param subscribeSecondLevel
     *            whether the 2nd level shall be subscribed
     * @return the row of the last inserted package, or the given row
     * @see com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor
     */
    public int insertFirstLevelDescriptors(Collection firstLevelDescriptors, int row, boolean subscribeSecondLevel) {
        int insertAt = row;
        // A null or empty collection changes nothing and returns the given row.
        if (firstLevelDescriptors == null || firstLevelDescriptors.size() <= 0) {
            return row;
        }
        // Up to packageSize (200) descriptors go through in one package, and that call's result is
        // returned: the insert row, or -1 if the model was closed.
        if (firstLevelDescriptors.size() <= packageSize) {
            return insertFirstLevelDescriptorsByPackage(firstLevelDescriptors, insertAt, subscribeSecondLevel);
        } else {
            Collection collection = null;
            // Larger collections are consumed in packages: splitOff clears the caller's collection
            // and refills it with the rest, so it must be mutable and it ends up holding only the
            // last package. For example, 450 descriptors at row 10 insert 200 at row 10, 200 at
            // row 210 and the last 50 at row 410. The result of that last package is returned.
            while (firstLevelDescriptors.size() > packageSize) {
                collection = splitOff(firstLevelDescriptors, packageSize);
                insertFirstLevelDescriptorsByPackage(collection, insertAt, subscribeSecondLevel);
                insertAt += collection.size();

                if (firstLevelDescriptors.size() <= packageSize) {
                    return insertFirstLevelDescriptorsByPackage(firstLevelDescriptors, insertAt, subscribeSecondLevel);
                }
            }
        }
        return row;
    }

    /**
     * Adds first level descriptors to the watchlist at the given row.
     *
     * @param firstLevelDescriptors
     *         com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor from IFirstLevelManager
     * @param row
     *            the row at which the new FirstLevelEntries are inserted
     * @param subscribeSecondLevel
     *            whether the 2nd level shall be subscribed
     * @return the row where the entries were inserted, or -1 if the model was closed
     * @see com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor
     */
    public int insertFirstLevelDescriptorsByPackage(Collection firstLevelDescriptors, int row, boolean subscribeSecondLevel) {
        // loading is raised before any request. LoadCompletionCallback clears it on
        // SUBSCRIPTION_COMPLETED, and it is cleared right away when quotes are inactive. While it
        // is set, setQuotesActive only queues switches.
        loading = true;

        int insertAt = row;

        // 1st level: create entries and collect arguments for call to IFirstLevelManager (FL)
        int collsSize = firstLevelDescriptors.size();
        // Entries are created unsubscribed (subscribe false) so that the whole package can be
        // registered in one bulk call. allEntries holds the rows in display order, each first
        // level entry followed by its order book rows when expanded. listFLQuoteKeys and listFL
        // are parallel lists for the first level manager; listSLQuoteKeys and listSL are the same
        // for the second level manager.
        Collection allEntries = new LinkedList();
        Collection listFLQuoteKeys = new Vector(collsSize);
        Collection listFL = new Vector(collsSize);
        Collection listSLQuoteKeys = new LinkedList();
        Collection listSL = new LinkedList();
        FirstLevelEntry entry = null;
        FirstLevelEntry traversalEntry = null;

        for (Iterator iter = firstLevelDescriptors.iterator(); iter.hasNext();) {
            IFirstLevelDescriptor flDescriptor = (IFirstLevelDescriptor) iter.next();
            IQuoteKey quoteKey = flDescriptor.getQuoteKey();
            listFLQuoteKeys.add(quoteKey); // collect FL keys

            entry = createFirstLevelEntry(quoteKey, false, flDescriptor.getComment(), flDescriptor.getOCTQuantity(), flDescriptor.getSecondLevelDepthChangedManually());
            allEntries.add(entry);
            listFL.add(entry);

            // whether the second level of this entry shall be subscribed
            if (entry.shallRegisterSL(subscribeSecondLevel, flDescriptor.isExpanded())) {
                listSLQuoteKeys.add(quoteKey);
                if (flDescriptor.isExpanded()) {
                    // Creates the order book rows now. Their count comes from the entry's manual
                    // depth or from the model or controller depth for the key.
                    allEntries.addAll(entry.openSecondLevel(subscribeSecondLevel));
                }
                listSL.add(entry); // need to set SL entry to FL level later
            }

        }

        /*
         * the requests are performed outside of the model lock in order to avoid
         * dead locks with push callbacks.
         */
        if (modelKilled) {
            // A model closed in the meantime gets no subscriptions. -1 tells callers that nothing
            // was inserted.
            logger.log(2, "Model killed, return without request...");
            return -1;
        }

        // The requests go out under activationLock, so setQuotesActive and resumePendingActivation
        // cannot start a switch between the active check and the bulk subscription. While quotes
        // are inactive or switching, the entries are inserted unsubscribed, still on the
        // placeholder. No callback will come in that case, so loading is cleared here, and a later
        // switchActivation registers the entries through registerAll.
        synchronized (activationLock) {
            if (!quotesActive || activationInProgress) {
                loading = false;
            } else {
                IFirstLevelManager manager1 = getFirstLevelManager();
                // Only this first level request carries loadCallback. The second level request
                // below passes no callback, so only the first level completion ends loading.
                Collection firstLevels = manager1.addFirstLevelListeners(listFLQuoteKeys, listFL, loadCallback);
                // 2nd level: fill and register second level entries
                Collection secondLevels = getSecondLevelManager().addSecondLevelListeners(listSLQuoteKeys, listSL, null);

                // The pairing loop below assumes that the returned collections follow the order of
                // listFL and listSL.
                Iterator iterFL = firstLevels.iterator();
                Iterator iterSL = secondLevels.iterator();

                // Walks allEntries in display order, skipping order book rows, and hands each
                // first level entry the next container. shallRegisterSL is evaluated again with
                // the entry's current expansion. For the entries built above, this gives the same
                // answer as when listSL was filled, because an entry is expanded only if it was
                // registered there.
                for (Iterator it = allEntries.iterator(); it.hasNext();) {
                    Object complexEntry = it.next();
                    if (((WatchlistEntry) complexEntry).isFirstLevel()) {
                        traversalEntry = (FirstLevelEntry) complexEntry;
                        traversalEntry.setFirstLevel((IFirstLevel) iterFL.next());
                        if (traversalEntry.shallRegisterSL(subscribeSecondLevel)) {
                            traversalEntry.setSecondLevel((ISecondLevel) iterSL.next());
                        }
                    }
                }

                synchronized (getLock()) {
                    // modelKilled is checked again under the model lock because close may have run
                    // during the bulk calls. The fresh subscriptions are then undone entry by
                    // entry; for order book rows, unregister is the empty base method.
                    if (modelKilled) {
                        logger.log(2, "Model killed, deregistering all entries...");
                        // unregister all listeners created above
                        for (Iterator it = allEntries.iterator(); it.hasNext();) {
                            Object obj = it.next();
                            if (obj instanceof WatchlistEntry) {
                                WatchlistEntry wlEntry = (WatchlistEntry) obj;
                                wlEntry.unregister(true);
                            }
                        }
                        return -1;
                    }
                }
            }

            synchronized (getLock()) {
                // An insert position past the end appends.
                if (entries.size() <= insertAt) {
                    insertAt = entries.size();
                } else {
                    // A position on an order book row is moved to that row's parent, so a package
                    // never splits an order book from its entry.
                    Object entryAt = entries.get(row);
                    if (entryAt instanceof SecondLevelEntry) {
                        // retrieve parent FL row at given SL row
                        traversalEntry = ((SecondLevelEntry) entryAt).getParentEntry();
                        insertAt = traversalEntry.getRowIndex();
                    }
                }

                // All rows of the package are spliced in at once, and every row is then renumbered
                // from 0.
                entries.insert(allEntries, insertAt);
                reindex();
            }
        }

        // Fired after both locks are released and covers first and second level rows. For example,
        // 3 entries, one expanded with 5 order book rows, inserted at row 4 report rows 4 to 11.
        fireTableRowsInserted(insertAt, insertAt + allEntries.size() - 1);

        return insertAt;
    }

    public void addFirstLevelDescriptors(Collection firstLevelDescriptors, boolean subscribeSecondLevel) {
        int insertAt;
        synchronized (getLock()) {
            // The target is the row before the empty last line, so that line stays last. For
            // example, 6 rows with an empty line insert at row 5.
            insertAt = getRowCount();
            if (providesEmptyLastLine) {
                insertAt--;
            }
        }
        insertFirstLevelDescriptors(firstLevelDescriptors, insertAt, subscribeSecondLevel);
    }

    /**
     * @param quoteKey
     *            the quoteKey to look for
     * @return the row of the first occurence of a quoteKey
     */
    private int indexOfQuoteKey(IQuoteKey quoteKey) {
        int row = 0;
        // lock gets requested from outer method
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            Object entry = iter.next();
            // Keys are compared with equals. The counter also advances for order book rows, so the
            // result is a row position, and only the first match is found.
            if (entry instanceof FirstLevelEntry && ((Object) ((FirstLevelEntry) entry).getQuoteKey()).equals(quoteKey)) {
                return row;
            }
            row++;
        }
        return -1;
    }

    /**
     * removes a single first level entry from the watchlist. When the first
     * level entry is expanded, then the complete second level will also be
     * removed from the watchlist
     * @param quoteKey
     *            of the first level entry
     */
    public void removeWatchlistEntry(IQuoteKey quoteKey) {
        FirstLevelEntry entry = null;
        synchronized (getLock()) {
            // A key that is not in the model changes nothing and fires no event.
            int row = indexOfQuoteKey(quoteKey);
            if (row >= 0) {
                entry = (FirstLevelEntry) entries.get(row);
                if (entry.isExpanded()) {
                    int fromIndex = row;
                    // toIndex is exclusive. An expanded entry at row 4 with 5 order book rows
                    // removes rows 4 to 9 (toIndex 10). Only rows from the removal point on are
                    // renumbered.
                    int toIndex = row + entry.getSecondLevelEntries().size() + 1;
                    entries.removeRange(fromIndex, toIndex);
                } else {
                    entry = (FirstLevelEntry) entries.remove(row);
                }
                reindexFrom(row);
            }
        }

        // unregisterWithSecondLevel closes the order book when the entry is expanded or
        // always-subscribed, then drops the alert, configuration and first level listeners. This
        // happens after the model lock is released.
        if (entry != null) {
            // no sync block necessary
            entry.unregisterWithSecondLevel();
            fireTableDataChanged();
        }

    }

    /**
     * removes each first level entry of the collection from the watchlist. When
     * a first level entry is expanded, then also the complete second level will
     * be removed from the watchlist
     * @param quoteKeys
     *            the quoteKeys of the first level entries to be removed
     */
    public void removeWatchlistEntry(Collection quoteKeys) {
        // Zero keys do nothing. One key takes the single-entry path. Larger batches release
        // containers with the bulk manager calls after the loop.
        switch (quoteKeys.size()) {
            case 0:
                return;
            case 1:
                // call the single version if there is only one entry
                removeWatchlistEntry((IQuoteKey) quoteKeys.iterator().next());
                return;
        }

        final LinkedList result = new LinkedList();
        final LinkedList fl = new LinkedList();
        final LinkedList sl = new LinkedList();
        final LinkedList slEntries = new LinkedList();

        synchronized (getLock()) {
            for (Iterator iter = quoteKeys.iterator(); iter.hasNext();) {
                IQuoteKey quoteKey = (IQuoteKey) iter.next();
                // indexOfQuoteKey counts positions in the current vector, so rows removed earlier
                // in this loop cannot mislead it, even though the stored row indices are only
                // refreshed by the reindex afterwards.
                int row = indexOfQuoteKey(quoteKey);
                if (row >= 0) {
                    FirstLevelEntry entry = (FirstLevelEntry) entries.get(row);
                    result.add(entry);
                    fl.add(entry.firstLevel);
                    // The second level container is taken off the entry before its release, so its
                    // order book rows read nothing from it any more (SecondLevelEntry.getValue
                    // checks the parent's secondLevel).
                    if (entry.shallUnregisterSL()) {
                        slEntries.add(entry);
                        sl.add(entry.secondLevel);
                        entry.secondLevel = null;
                    }
                    if (entry.isExpanded()) {
                        int fromIndex = row;
                        int toIndex = row + entry.getSecondLevelEntries().size() + 1;
                        entries.removeRange(fromIndex, toIndex);
                    } else {
                        entries.remove(row);
                    }
                }
            }

            // update row indices
            reindex();
        }

        // Bulk release after the lock. result and fl are parallel lists of entries and their first
        // level containers; slEntries and sl are the same for the second level.
        getFirstLevelManager().removeFirstLevelListener(result, fl);
        getSecondLevelManager().removeSecondLevelListener(slEntries, sl);

        fireTableDataChanged();
    }

    /**
     * releases the model: stops listening for configuration changes and unregisters all entries
     */
    public void close() {
        InsertionVector e = null;
        synchronized (getLock()) {
            // modelKilled is set under the model lock. An insert still running sees it in
            // insertFirstLevelDescriptorsByPackage, either before or after it subscribes. The
            // entries are detached while locked and unregistered after the lock is released.
            modelKilled = true;
            OSGiServices.get(IPushQuotesConfig.class).removeConfigurationChangedListener(this);
            e = detachEntries();
        }
        unregisterAll(e);
    }

    /**
     * removes all rows from the model
     */
    public void removeAllRows() {
        // Same as close without setting modelKilled or removing the config listener, so the model
        // can be filled again afterwards.
        unregisterAll(detachEntries());
    }

    /**
     * removes all entries from the model, keeping the last entry as empty last line if one is provided.
     * Does NOT unregister push listeners!
     *
     * @return the entries removed, which still have to be unregistered
     */
    private InsertionVector detachEntries() {
        synchronized (getLock()) {
            // Returns null for an empty vector, which unregisterAll treats as nothing to do.
            if (entries.size() == 0) {
                return null;
            }

            // With an empty line, the last entry is taken from the old vector with takeLastElement
            // and becomes row 0 of the new one.
            WatchlistEntry lastDummyEntry = providesEmptyLastLine ? (WatchlistEntry) entries.takeLastElement() : null;
            InsertionVector result = entries;
            // A new vector is swapped in rather than the old one being cleared, so the caller can
            // walk the returned vector for unregistration outside the lock while the table sees
            // only the empty row.
            entries = new InsertionVector();
            if (providesEmptyLastLine) {
                entries.add(lastDummyEntry);
                lastDummyEntry.setRowIndex(0);
            }
            return result;
        }
    }

    private void unregisterAll(InsertionVector entriesIn) {
        if (entriesIn == null) {
            return;
        }
        final LinkedList firstLevelEntries = new LinkedList();
        final LinkedList fl = new LinkedList();
        final LinkedList secondLevelEntries = new LinkedList();
        final LinkedList sl = new LinkedList();
        // switch off listeners
        for (Enumeration e = entriesIn.elements(); e.hasMoreElements();) {
            // Each entry first drops its alert, configuration and lifecycle listeners through
            // unregister(false). The first level listener is kept for the bulk call. Order book
            // rows only run the empty base unregister.
            Object obj = e.nextElement();
            WatchlistEntry entry = (WatchlistEntry) obj;
            entry.unregister(false);
            if (obj instanceof FirstLevelEntry) {
                firstLevelEntries.add(entry);
                fl.add(((FirstLevelEntry) entry).firstLevel);
                FirstLevelEntry flEntry = (FirstLevelEntry) entry;
                // shallUnregisterSL is evaluated on the entry's current state. It is true only
                // while a container is held and the entry is expanded, or the key has a second
                // level and always-subscribe is on.
                if (flEntry.shallUnregisterSL()) {
                    secondLevelEntries.add(entry);
                    sl.add(flEntry.secondLevel);
                    flEntry.secondLevel = null;
                }
            }
        }
        // finally unregister listeners with bulk methods
        getFirstLevelManager().removeFirstLevelListener(firstLevelEntries, fl);
        // After both bulk releases the whole table is repainted.
        getSecondLevelManager().removeSecondLevelListener(secondLevelEntries, sl);

        fireTableDataChanged();

    }

    /**
     * removes the row for the given index
     * @param index
     *            of the row
     */
    public void removeRow(int index) {
        FirstLevelEntry entry = null;
        synchronized (getLock()) {
            // The row that is currently last is never removed by this method, and order book rows
            // are ignored. An index past the end throws from get.
            if (index != entries.size() - 1) {
                if (entries.get(index) instanceof FirstLevelEntry) {
                    // An expanded entry is removed together with its order book rows, which must
                    // sit directly after it.
                    entry = (FirstLevelEntry) entries.get(index);
                    // only if the entry is expanded its second level rows are removed too
                    if (entry.isExpanded()) {
                        int fromIndex = index;
                        int toIndex = index + entry.getSecondLevelEntries().size() + 1;
                        entries.removeRange(fromIndex, toIndex);
                    } else {
                        entries.remove(index);
                    }
                    reindexFrom(index);
                }
            }
        }
        if (entry != null) {
            // no sync block necessary
            entry.unregisterWithSecondLevel();
            fireTableDataChanged();
        }
    }

    public void removeLastRow() {
        FirstLevelEntry entry = null;
        synchronized (getLock()) {
            // Removes the last row only if it is a first level entry, including the empty line. It
            // uses unregister(true), which releases the first level only, and closes no order
            // book.
            if (entries.size() > 0 && entries.lastElement() instanceof FirstLevelEntry) {
                entry = (FirstLevelEntry) entries.remove(entries.size() - 1);
            }
        }
        if (entry != null) {
            entry.unregister(true);
            fireTableDataChanged();
        }
    }

    /**
     * removes the row of the given anchor
     * @param anchor
     *            of the row
     */
    @Override
    public void removeRow(Object anchor) {
        FirstLevelEntry entry = null;
        synchronized (getLock()) {
            // The row comes from the anchor's cached index, so it is only as current as the last
            // reindex. An entry already removed has rowIndex -1 (set by unregister) and is skipped
            // by the range test.
            int index = getRow(anchor);
            int maxIndex;

            if (providesEmptyLastLine) {
                maxIndex = entries.size() - 1;
            } else {
                maxIndex = entries.size();
            }

            // maxIndex excludes the empty last line when there is one. Without it, any valid row
            // can be removed.
            if ((index >= 0) && (index < maxIndex)) {
                if (entries.get(index) instanceof FirstLevelEntry) {
                    entry = (FirstLevelEntry) (entries.get(index));
                    if (entry.isExpanded()) {
                        int fromIndex = index;
                        int toIndex = index + entry.getSecondLevelEntries().size() + 1;
                        entries.removeRange(fromIndex, toIndex);
                    } else {
                        entries.remove(index);
                    }
                    reindexFrom(index);
                }
            }
        }

        if (entry != null) {
            // no sync block necessary
            entry.unregisterWithSecondLevel();
            fireTableDataChanged();
        }
    }

    /**
     * delete of a collection of rows
     *
     * @param anchors
     */
    @Override
    public void removeRows(Object[] anchors) {
        switch (anchors.length) {
            case 0:
                return;
            case 1:
                removeRow(anchors[0]);
                return;
        }

        final LinkedList result = new LinkedList();
        final LinkedList fl = new LinkedList();
        final LinkedList sl = new LinkedList();
        final LinkedList slEntries = new LinkedList();

        synchronized (getLock()) {
            // The entry that is last when the call starts is protected only when the model has an
            // empty line. Order book anchors are ignored.
            Object e = entries.lastElement();
            for (int i = 0; i < anchors.length; i++) {
                if (anchors[i] instanceof FirstLevelEntry) {
                    FirstLevelEntry entry = (FirstLevelEntry) anchors[i];
                    // Anchors are found with indexOf and remove(Object), which use equals.
                    // FirstLevelEntry does not override equals, so this is identity, and rows
                    // removed earlier in the loop do not affect the lookup.
                    if (!providesEmptyLastLine || (entry != e)) {
                        entry.unregister(false);
                        result.add(entry);
                        fl.add(entry.firstLevel);
                        if (entry.shallUnregisterSL()) {
                            slEntries.add(entry);
                            sl.add(entry.secondLevel);
                            entry.secondLevel = null;
                        }

                        if (entry.isExpanded()) {
                            // The current position is taken rather than the cached row index,
                            // because earlier removals in this loop have shifted rows.
                            int fromIndex = entries.indexOf(entry);
                            int toIndex = fromIndex + entry.getSecondLevelEntries().size() + 1;
                            entries.removeRange(fromIndex, toIndex);
                        } else {
                            entries.remove(entry);
                        }
                    }
                }
            }
            reindex();
        }

        getFirstLevelManager().removeFirstLevelListener(result, fl);
        getSecondLevelManager().removeSecondLevelListener(slEntries, sl);
        fireTableDataChanged();
    }

    /**
     * delete of a collection of rows
     *
     * @param rows
     */
    public void removeRows(int[] rows) {
        switch (rows.length) {
            case 0:
                return;
            case 1:
                removeRow(rows[0]);
                return;
        }

        final LinkedList result = new LinkedList();
        final LinkedList fl = new LinkedList();
        final LinkedList sl = new LinkedList();
        final LinkedList slEntries = new LinkedList();

        // Tracks the lowest row touched, so renumbering can start there instead of at 0. It starts
        // at entries.size(), which renumbers nothing when no row qualified.
        int detachLocation = entries.size();
        synchronized (getLock()) {
            for (int i = 0; i < rows.length; i++) {
                // Rows are mapped to the entry whose cached rowIndex matches, because positions
                // shift as rows are removed while cached indices stay as they were until
                // reindexFrom. For example, removing rows 2 and 5, both collapsed, takes position
                // 2 first and then finds the entry still numbered 5 at position 4.
                int realValueForRemoval = indexOfRow(rows[i]);
                // Skips unknown rows and whatever entry is at the last position at that moment.
                if (realValueForRemoval < 0 || realValueForRemoval == entries.size() - 1) {
                    continue;
                }

                // The lowest row number passed marks where positions start to differ, because
                // entries before it were not moved.
                if (rows[i] < detachLocation) {
                    detachLocation = rows[i];
                }

                WatchlistEntry entry = (WatchlistEntry) entries.elementAt(realValueForRemoval);
                // Order book rows pass through here with the empty base unregister and are then
                // left alone.
                entry.unregister(false);
                if (entry instanceof FirstLevelEntry) {
                    FirstLevelEntry firstLevelEntry = (FirstLevelEntry) entry;
                    if (firstLevelEntry.shallUnregisterSL()) {
                        slEntries.add(entry);
                        sl.add(firstLevelEntry.secondLevel);
                        firstLevelEntry.secondLevel = null;
                    }

                    if (firstLevelEntry.isExpanded()) {
                        int fromIndex = realValueForRemoval;
                        int toIndex = realValueForRemoval + firstLevelEntry.getSecondLevelEntries().size() + 1;
                        entries.removeRange(fromIndex, toIndex);
                    } else {
                        entries.removeElementAt(realValueForRemoval);
                    }
                    result.add(firstLevelEntry);
                    fl.add(firstLevelEntry.firstLevel);
                }
            }
            // everything starting with the lowest removed row must be reindexed
            reindexFrom(detachLocation);
        }

        getFirstLevelManager().removeFirstLevelListener(result, fl);
        getSecondLevelManager().removeSecondLevelListener(slEntries, sl);
        fireTableDataChanged();
    }

    /**
     * @return the position in the entries of the entry with the given row index, or -1
     */
    private int indexOfRow(int row) {
        // Linear search by cached rowIndex, not by position. The first match is returned.
        int index = 0;
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            WatchlistEntry entry = (WatchlistEntry) iter.next();
            if (entry.getRowIndex() == row) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public int getFirstLevelRow(int row) {
        // Maps any row to the row of its first level entry: itself for a first level row, the
        // parent's row for an order book row.
        WatchlistEntry watchlistEntry = (WatchlistEntry) entries.get(row);
        return watchlistEntry.getFirstLevelRowIndex();
    }

    /**
     * Returns given array of indices, stripped of all indices
     * of second level watchlist rows.
     * @param rows
     *            array of model row indices
     * @return filtered array of model row indices
     */
    public int[] filterFirstLevelRows(int[] rows) {
        // Two passes, counting and then copying, keep the input order. The empty last row is a
        // first level entry and is kept. Rows out of range throw from get.
        synchronized (getLock()) {
            int i = 0;
            int j = 0;

            // count number of valid indices
            for (i = 0; i < rows.length; i++) {
                if (((WatchlistEntry) entries.get(rows[i])).isFirstLevel()) {
                    j++;
                }
            }

            int[] result = new int[j];
            j = 0;
            for (i = 0; i < rows.length; i++) {
                if (((WatchlistEntry) entries.get(rows[i])).isFirstLevel()) {
                    result[j] = rows[i];
                    j++;
                }
            }

            return result;
        }
    }

    /**
     * moves the first level entries and all corresponding second level entries
     * of all rows to be moved to the new row
     * @return the row where the entries were moved to, or -1
     */
    public int moveRows(int[] rows, int newRow, boolean insertBefore) {
        // An empty selection returns -1 without taking the lock or changing anything.
        int size = rows.length;
        if (size == 0) {
            return -1;
        }

        synchronized (getLock()) {
            // Collect IDs within a list by using an integer object
            Collection rowIdentifiers = new ArrayList(size);
            // Row numbers are boxed so that contains can test membership while the old vector is
            // walked. rows are positions in the old vector, which stays untouched until the new
            // order is swapped in.
            for (int i = 0; i < size; i++) {
                rowIdentifiers.add(new Integer(rows[i]));
            }

            int entriesSize = entries.size();
            // The new order is built in a separate vector and replaces entries at the end.
            InsertionVector newEntries = new InsertionVector(entriesSize);

            // skip leading second level rows of the selection
            int rowsIndex = 0;
            // rowsIndex points at the next selected first level row still to be skipped, starting
            // at the first selected row that is not an order book row.
            for (rowsIndex = 0; rowsIndex < rows.length; rowsIndex++) {
                Object obj = entries.get(rows[rowsIndex]);
                if (obj instanceof SecondLevelEntry) {
                    continue;
                }

                break;
            }

            // A selection made only of order book rows returns -1 without any change.
            if (rowsIndex == rows.length) {
                return -1;
            }

            boolean lastLineSelected = false;

            // The target is moved onto a block boundary. An order book target moves to its parent
            // when inserting before, or to the last order book row of that block when inserting
            // after. The scan stops at the first row after the target that is not an order book
            // row.
            Object targetObj = entries.get(newRow);
            if (targetObj instanceof SecondLevelEntry) {
                SecondLevelEntry selectedEntry = (SecondLevelEntry) targetObj;

                if (insertBefore) {
                    // insert before the target first level row
                    newRow = selectedEntry.parent.getRowIndex();
                } else {
                    // insert after the target first level row and all its second level rows
                    while (entries.get(newRow + 1) instanceof SecondLevelEntry) {
                        newRow++;
                    }
                }
            } else {
                FirstLevelEntry selectedEntry = (FirstLevelEntry) targetObj;

                // An expanded first level target with insert-after also moves to the last order
                // book row of its block.
                if (selectedEntry.isExpanded() && !insertBefore) {
                    // insert after the target first level row and all its second level rows
                    while (entries.get(newRow + 1) instanceof SecondLevelEntry) {
                        newRow++;
                    }
                }
            }

            // Example: rows A, B, C, D and the empty line E, moving row 0 with newRow 2 and
            // insert-after. A is skipped at i = 0, B and C are copied, A is emitted after C, then
            // D and E follow, giving B, C, A, D, E.
            for (int i = 0; i < entriesSize; i++) {
                Object entry = entries.get(i);

                // Insert-before: the moved blocks are emitted just before the target row, in
                // selection order, each first level entry followed by its order book rows. Order
                // book rows in the selection add nothing, because their block moves with the
                // parent.
                if (i == newRow && insertBefore) {
                    // insert selected rows here

                    for (int row = 0; row < size; row++) {
                        // Moving the old last row means it no longer ends the table, so a new
                        // empty line is appended later.
                        if (rows[row] == entriesSize - 1) {
                            lastLineSelected = true;
                        }

                        Object obj = entries.get(rows[row]);
                        if (obj instanceof FirstLevelEntry) {
                            FirstLevelEntry firstLevelEntry = (FirstLevelEntry) obj;

                            newEntries.add(firstLevelEntry);
                            if (firstLevelEntry.isExpanded()) {
                                // Inside this block, entries is a local holding the order book
                                // rows, shadowing the model field.
                                Collection entries = firstLevelEntry.getSecondLevelEntries();
                                Iterator iter = entries.iterator();
                                while (iter.hasNext()) {
                                    newEntries.add(iter.next());
                                }
                            }
                        }
                    }
                }

                // Once every selected entry has been skipped, the rest of the old vector is copied
                // as it is. Until then, an entry is copied unless it is a selected first level
                // entry.
                if (rowsIndex >= rows.length) {
                    // no more rows to move
                    newEntries.add(entry);
                } else if (!(entry instanceof FirstLevelEntry) || !rowIdentifiers.contains(new Integer(i))) {
                    newEntries.add(entry);
                } else {
                    // skip entry and also all second level entries (if any) next
                    FirstLevelEntry firstLevelEntry = (FirstLevelEntry) entry;
                    // Skipping an expanded selected entry also advances i past its order book
                    // rows, which are emitted again with the moved block.
                    if (firstLevelEntry.isExpanded()) {
                        i += firstLevelEntry.getSecondLevelEntries().size();
                    }
                    // find next first level index in rows
                    for (rowsIndex++; rowsIndex < rows.length; rowsIndex++) {
                        // Advances rowsIndex to the next selected first level row, passing over
                        // selected order book rows.
                        if (entries.get(rows[rowsIndex]) instanceof SecondLevelEntry) {
                            continue;
                        }

                        break;
                    }
                }

                // Insert-after: the block is emitted once the target row, already moved to the end
                // of its block, has been copied.
                if (!insertBefore && i == newRow) {
                    // insert selected rows here

                    for (int row = 0; row < size; row++) {
                        Object obj = entries.get(rows[row]);
                        if (obj instanceof FirstLevelEntry) {
                            FirstLevelEntry firstLevelEntry = (FirstLevelEntry) obj;

                            newEntries.add(firstLevelEntry);
                            if (firstLevelEntry.isExpanded()) {
                                Collection entries = firstLevelEntry.getSecondLevelEntries();
                                Iterator iter = entries.iterator();
                                while (iter.hasNext()) {
                                    newEntries.add(iter.next());
                                }
                            }
                        }
                    }

                    // Dropping the block after the old last row pushes the empty line up, so a new
                    // one is appended below.
                    if (newRow == entriesSize - 1) {
                        lastLineSelected = true;
                    }
                }
            }

            // reinsert entire entries
            entries = newEntries;

            // addLastDummyRow fires its own rowsInserted event while the lock is still held,
            // before the data-changed event below.
            if ((lastLineSelected) && (providesEmptyLastLine)) {
                addLastDummyRow();
            }

            // Every entry gets its new position before the table is told.
            reindex();
        }

        fireTableDataChanged();
        // Returns the adjusted target row in old positions, not where the moved block now starts.
        return newRow;
    }

    /**
     * keeps only the first level entries at the given rows, including their second level entries
     */
    public void copyViewEntriesToModel(int[] rows) {
        // Keeps, in the given order, the first level entries at those rows together with their
        // order book rows. Every other entry is removed, including the empty last row unless it is
        // listed.
        InsertionVector discarded = null;
        synchronized (getLock()) {
            InsertionVector newEntries = new InsertionVector(entries.size());

            int i = 0;
            for (int pos = rows.length; i < pos; i++) {
                Object entry = entries.get(rows[i]);
                if (entry instanceof FirstLevelEntry) {
                    System.out.println("entry  " + i + " " + (((FirstLevelEntry) entry).quoteKey.getSecurityCode()));
                    FirstLevelEntry firstLevelEntry = (FirstLevelEntry) entry;

                    newEntries.add(firstLevelEntry);
                    if (firstLevelEntry.isExpanded()) {
                        Collection secondLevelEntries = firstLevelEntry.getSecondLevelEntries();
                        Iterator iterator = secondLevelEntries.iterator();
                        while (iterator.hasNext()) {
                            newEntries.add(iterator.next());
                        }
                    }
                }
            }

            // The discarded set is the old vector minus the kept entries. removeAll compares with
            // equals, which is identity for these entries.
            discarded = (InsertionVector) entries.clone();
            discarded.removeAll(newEntries);
            // The table is told about the new content before the discarded entries are
            // unregistered after the lock.
            entries = newEntries;
            reindex();
        }

        fireTableDataChanged();
        unregisterAll(discarded);
    }

    /**
     * inserts a new firstlevel entry before the entry, that covers the rowIdentifier
     * @param rowIdentifier
     *            row identifying the entry before which the new one is inserted
     * @param quoteKey
     */
    public void insertWatchlistEntry(Object rowIdentifier, IQuoteKey quoteKey) throws QuoteKeyException {
        // The anchor is resolved to its cached row. Anchors not in the model (row -1) are ignored.
        // The nested call takes the same monitor again, which Java allows.
        synchronized (getLock()) {
            int row = getRow(rowIdentifier);
            if (row >= 0) {
                insertWatchlistEntry(row, quoteKey);
            }
        }
    }

    /**
     * inserts a new firstlevel entry before the first level entry of the given row
     * @param row
     *            on which the new entry is inserted
     * @param quoteKey
     */
    public void insertWatchlistEntry(int row, IQuoteKey quoteKey) throws QuoteKeyException {
        // The entry is created, and so subscribed, before the lock is taken.
        FirstLevelEntry newEntry = createFirstLevelEntry(quoteKey);
        int firstRow = -1;

        synchronized (getLock()) {
            // The new entry goes in at the row of the first level entry covering row, so an order
            // book is never split. For example, if row 6 is the second order book row of the entry
            // at row 4, the new entry is inserted at 4 and that block moves down.
            WatchlistEntry rowEntry = (WatchlistEntry) entries.get(row);
            firstRow = rowEntry.getFirstLevelRowIndex();
            // A negative first level index, from an unregistered entry, appends at the end.
            if (firstRow < 0) {
                firstRow = entries.size();
            }

            entries.insertElementAt(newEntry, firstRow);
            reindexFrom(firstRow);
        }

        fireTableRowsInserted(firstRow, firstRow);
    }

    /**
     * inserts a new firstlevel entry behind the entry
     * @param row
     *            behind which the new entry is inserted
     * @param quoteKey
     *            of the new entry
     */
    public void insertWatchlistEntryBehind(int row, IQuoteKey quoteKey) throws QuoteKeyException {
        // Rows before the last go through insertWatchlistEntry(row + 1), which inserts at the
        // first level row covering row + 1. The last row, or anything past it, appends through
        // addWatchlistEntry.
        if (row < entries.size() - 1) {
            insertWatchlistEntry(row + 1, quoteKey);
        } else {
            addWatchlistEntry(quoteKey);
        }
    }

    /**
     * replaces the quote key of the given first level entry by a copy of another one.
     * @param rowIdentifier
     *            entry to be changed
     * @param newKey
     *            the new quote key
     * @return the sucess of replacing
     */
    public boolean setQuoteKeyAt(final Object rowIdentifier, IQuoteKey newKey) {
        synchronized (getLock()) {
            boolean result = false;
            // Accepts only an entry still held by this model; contains uses equals, which is
            // identity here.
            if (rowIdentifier instanceof FirstLevelEntry && entries.contains(rowIdentifier)) {
                FirstLevelEntry entry = (FirstLevelEntry) rowIdentifier;
                // setQuoteKey returns false, and no event is fired, when the key equals the
                // current one. The update event is fired while the model lock is held.
                result = entry.setQuoteKey(newKey.deepCopy());
                if (result) {
                    fireTableRowsUpdated(entry.getRowIndex(), entry.getRowIndex());
                }
                return result;
            } else {
                return false;
            }
        }
    }

    public boolean setQuoteKeyAt(int row, IQuoteKey newKey) {
        synchronized (getLock()) {
            try {
                // An order book row fails the cast and returns false. get throws
                // ArrayIndexOutOfBoundsException for a bad row, which the
                // IndexOutOfBoundsException handler catches.
                FirstLevelEntry entry = (FirstLevelEntry) entries.get(row);
                boolean result = entry.setQuoteKey(newKey.deepCopy());
                if (result) {
                    fireTableRowsUpdated(entry.getRowIndex(), entry.getRowIndex());
                }
                return result;
            } catch (IndexOutOfBoundsException e) {
                return false;
            } catch (ClassCastException e) {
                return false;
            }
        }
    }

    public void reindex() {
        // Row indices are cached in each entry and used by getRow, event ranges and removals.
        // Every change to the order of entries is therefore followed by renumbering from the first
        // changed position.
        reindexFrom(0);
    }

    public void reindex(WatchlistEntry entry) {
        // Renumbers from this entry's cached row, which must itself still be correct.
        int fromIndex = entry.getRowIndex();
        reindex(entries, fromIndex);
    }

    private void reindexFrom(int fromIndex) {
        reindex(entries, fromIndex);
    }

    /**
     * reindexes the entries
     * @param rows
     *            Rows that will be indexed
     * @param startIndex
     *            Point to begin for refreshing
     */
    protected void reindex(Vector rows, int startIndex) {
        // Sets rowIndex to the position for each row from startIndex on. It works on any vector,
        // which lets the expansion and depth methods renumber a working copy before swapping it
        // in.
        int n = rows.size();

        // update entries with correct row indizes:
        for (int i = startIndex; i < n; i++) {
            ((WatchlistEntry) rows.elementAt(i)).setRowIndex(i);
        }
    }

    /**
     * retrieves copies of the values of a row
     * @param valuesIn
     *            array to be filled
     * @return the values
     */
    public ICSValue[] getValues(int row, ICSValue[] valuesIn, boolean useParentItemForSecondLevel) {
        // Clones of the values are written into the caller's array, which is also returned. Its
        // length decides how many columns are read, starting at column 0.
        ICSValue[] result = null;
        WatchlistEntry entry;
        synchronized (getLock()) {
            // Only the lookup of the entry is locked; values are read and cloned after the lock is
            // released.
            entry = (WatchlistEntry) entries.elementAt(row);
        }

        // For order book rows with the flag set, the identifying columns come from the parent
        // entry, so a copied order book line still names its security.
        if (useParentItemForSecondLevel && !entry.isFirstLevel()) {
            for (int i = 0; i < valuesIn.length; i++) {
                WatchlistEntry entryValue = entry;
                // security code, stock exchange, security name and mnemonic come
                // from the first level watchlist entry
                if (i == 1 || i == 0 || i == 2 || i == 35) {
                    entryValue = ((SecondLevelEntry) entry).getParentEntry();
                }
                ICSValue value = entryValue.getValue(i);
                valuesIn[i] = (value == null) ? null : value.cloneObject();
            }
            result = valuesIn;
        } else {
            // First level rows, and order book rows without the flag, copy their own values. Order
            // book rows give null for the identifying columns.
            for (int i = 0; i < valuesIn.length; i++) {
                ICSValue value = entry.getValue(i);
                valuesIn[i] = (value == null) ? null : value.cloneObject();
            }
            result = valuesIn;
        }
        return result;
    }

    /**
     * retrieves copies of the values of a row
     * @param values
     *            array to be filled
     * @return the values
     */
    public ICSValue[] getValues(int row, CSValue[] values) {
        // Order book rows always take the parent's identifying columns here.
        return getValues(row, values, true);
    }

    /**
     * Tests if the field for the given row and column index are editable
     * @param row
     *            Row
     * @param col
     *            Column
     * @return true if field is editable else false
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        // disable editing while quotes are inactive or being switched
        if (!quotesActive || activationInProgress) {
            return false;
        }
        // Order book rows refuse every column. First level rows allow only the columns listed in
        // FirstLevelEntry.isEditable.
        return ((WatchlistEntry) entries.get(row)).isEditable(col);
    }

    protected WatchlistEntry getEntryAt(int row) {
        return (WatchlistEntry) entries.elementAt(row);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // note: this method does not validate whether columnIndex is valid in any way.
        // it is fully delegated to the WatchlistEntry implementation

        if ((rowIndex >= getRowCount()) || (rowIndex < 0)) {
            // Out-of-range rows are ignored.
            return;
        }

        int size = getRowCount();
        // The cast means only first level rows can be set. isCellEditable keeps the table from
        // editing order book rows.
        FirstLevelEntry entry = (FirstLevelEntry) entries.elementAt(rowIndex);

        // An edit is applied when there is no snapshot, when the typed string differs from the
        // snapshot's localized value, or for the HIGH_ALERT and LOW_ALERT columns. For example,
        // retyping a value over the same value is dropped. A value that is not a string is dropped
        // when a snapshot exists, except in the alert columns.
        if (((lastValue != null) && (aValue instanceof String) && !aValue.equals(lastValue.getLocalizedValue())) || (lastValue == null) || (columnIndex == HIGH_ALERT) || (columnIndex == LOW_ALERT)) {
            // Without a snapshot, an empty string is ignored, so committing an untouched empty
            // cell does nothing.
            if ((lastValue == null) && ("".equals(aValue))) {
                return;
            }
            entry.change(columnIndex, aValue);
            // The snapshot is used up, so the next edit needs a fresh getEditValueAt.
            lastValue = null;
        }
        // Last line handling
        if ((providesEmptyLastLine == true) && (rowIndex == (size - 1)) && (size > 0)) {
            // After an edit of the last row, if its key is no longer the dummy key, it becomes a
            // regular row and a new empty row is appended. For example, typing a code into row 9
            // of 10 keeps that entry at row 9 and adds an empty row 10.
            WatchlistEntry watchlistEntry = getEntryAt(size - 1);
            if ((watchlistEntry instanceof FirstLevelEntry) && isNeedEmptyLine(watchlistEntry)) {
                entry.setEmptyEntry(false);
                try {
                    addLastDummyRow();
                } catch (Exception e) {
                    /* ignore */
                }
            }
        }
    }

    /**
     * may be overridden by subclasses
     *
     * @param watchlistEntry
     *            the last row entry, a FirstLevelEntry
     * @return true if a new empty last line is needed
     */
    protected boolean isNeedEmptyLine(WatchlistEntry watchlistEntry) {
        FirstLevelEntry entry = (FirstLevelEntry) watchlistEntry;
        IQuoteKey keyOfFirstLevelEntry = entry.getQuoteKey();

        // Compares keys with equals against the dummy built from the default exchange. A row whose
        // key carries only that exchange still counts as empty.
        return !((Object) getDummyQuoteKey()).equals(keyOfFirstLevelEntry);
    }

    protected void addLastDummyRow() {
        // Without the empty-line option this does nothing. Otherwise a new empty entry keyed with
        // getDummyQuoteKey is appended and its insertion fired.
        if (providesEmptyLastLine) {
            insertEmptyEntry(getDummyQuoteKey());
        }
    }

    @Override
    public Object getAnchor(int row) {
        // Anchors are the entry objects. Out-of-range rows give null instead of throwing.
        synchronized (getLock()) {
            return row >= 0 && row < entries.size() ? entries.elementAt(row) : null;
        }
    }

    @Override
    public Object[] getAnchors(int[] rows) {
        // A null array gives null.
        if (rows == null) {
            return null;
        }
        final Object[] result;
        synchronized (getLock()) {
            result = new Object[rows.length];
            for (int i = 0; i < rows.length; i++) {
                // Each invalid row leaves a null slot, so the result always matches rows in length
                // and order.
                if (rows[i] >= 0 && rows[i] < entries.size()) {
                    result[i] = entries.elementAt(rows[i]);
                } else {
                    result[i] = null;
                }
            }
        }
        return result;
    }

    @Override
    public int getRow(Object rowIdentifier) {
        // Reads the cached rowIndex, so the result depends on the last reindex and is -1 for an
        // unregistered first level entry. A null anchor is logged; any other object that is not an
        // entry gives -1 without logging.
        synchronized (getLock()) {
            if (rowIdentifier instanceof WatchlistEntry) {
                return ((WatchlistEntry) rowIdentifier).getRowIndex();
            } else {
                if (rowIdentifier == null) logger.log(1, "anchor == null");
                return -1;
            }
        }
    }

    @Override
    public int[] getRows(Object[] rowIdentifiers) {
        // Same length and order as the identifiers, each resolved through getRow.
        int[] result = new int[rowIdentifiers.length];
        synchronized (getLock()) {
            for (int i = 0; i < rowIdentifiers.length; i++) {
                result[i] = getRow(rowIdentifiers[i]);
            }
        }
        return result;
    }

    public Object getTableLock() {
        return getLock();
    }

    public void expandAllSecondLevelEntries(boolean expand) {
        synchronized (getLock()) {
            // The changes go into a clone (bag) while the original is iterated, so insertions do
            // not disturb the iterator. Because reindex(bag, fromIndex) also renumbers the entries
            // not visited yet, each entry's rowIndex equals its position in bag when it is
            // reached. For example, with A, B and the empty line, expanding A by 5 rows moves B to
            // 6, and B's rows are inserted at 7.
            InsertionVector bag = (InsertionVector) entries.clone();
            for (Iterator iter = entries.iterator(); iter.hasNext();) {
                Object obj = iter.next();
                if (obj instanceof FirstLevelEntry) {
                    FirstLevelEntry entry = (FirstLevelEntry) obj;
                    // Entries whose container has no second level, including entries still on the
                    // placeholder, are skipped.
                    if (!entry.isExpandable()) {
                        continue;
                    }
                    int fromIndex = entry.getRowIndex();
                    if (expand) {
                        if (entry.isExpanded()) {
                            continue;
                        }
                        // openSecondLevel(true) also subscribes the second level when none is held
                        // and always-subscribe is off.
                        Collection secondEntries = entry.openSecondLevel(true);
                        bag.insert(secondEntries, fromIndex + 1);
                        reindex(bag, fromIndex);
                    } else {
                        if (!entry.isExpanded()) {
                            continue;
                        }
                        // closeSecondLevel releases the container unless always-subscribe is on,
                        // and returns the rows to take out of bag.
                        Collection removeEntries = entry.closeSecondLevel();
                        // changes are made on a copy, not on the iterated entries
                        bag.removeAll(removeEntries);
                        reindex(bag, fromIndex);
                    }
                }
            }
            // The rebuilt vector replaces the model's vector in one assignment while the lock is
            // held.
            entries = bag;
        }
        fireTableDataChanged();
    }

    public void changeSecondLevelDepthForOpenEntries(int secondLevelDepth) {
        // Depths outside 1 to 9 are ignored. The secondLevelDepth field is not changed here, so
        // entries expanded later use whatever setSecondLevelDepth last stored.
        if (!possibleSecondLevelDepth(secondLevelDepth)) {
            return;
        }
        synchronized (getLock()) {
            InsertionVector bag = (InsertionVector) entries.clone();
            // iterate through all entries, start with first level entries
            for (Iterator iter = entries.iterator(); iter.hasNext();) {
                Object obj = iter.next();
                if ((obj instanceof FirstLevelEntry)) {
                    FirstLevelEntry entry = (FirstLevelEntry) obj;
                    // Only expanded entries without a manual depth follow the new depth; manual
                    // depths win.
                    if (entry.isExpandable() && entry.isExpanded() && !entry.isSecondLevelDepthChangedManually()) {
                        int fromIndexOfSLDepth = entry.getRowIndex();
                        Collection secondLevelCollection = entry.getSecondLevelEntries();
                        int secondLevelDepthOld = secondLevelCollection.size();
                        if (secondLevelDepthOld == secondLevelDepth) {
                            // no changes
                            continue;
                        } else if (secondLevelDepthOld > secondLevelDepth) {
                            // remove entries beyond the new depth
                            Vector rows = new Vector();
                            // Trims from the end. For example, old depth 5 and new depth 3 remove
                            // order book indices 4 and 3 and keep 0 to 2, so the remaining indices
                            // stay contiguous.
                            for (int i = (secondLevelDepthOld - 1); i >= secondLevelDepth; i--) {
                                rows.add(((Vector) secondLevelCollection).get(i));
                            }
                            secondLevelCollection.removeAll(rows);
                            // removes second level rows from watchlist model
                            bag.removeAll(rows);
                            reindex(bag, fromIndexOfSLDepth);
                        } else {
                            // add new second level entries
                            Vector rows = new Vector();
                            // Grows by creating rows for the missing indices. For example, depth 3
                            // to 5 creates indices 3 and 4.
                            for (int i = secondLevelDepthOld; i < secondLevelDepth; i++) {
                                rows.add(createSecondLevelEntry(entry, i));
                            }
                            secondLevelCollection.addAll(rows);
                            // New rows go right after the current last order book row. An entry at
                            // row 2 with 3 rows receives the new ones at rows 6 and 7.
                            bag.insert(rows, fromIndexOfSLDepth + secondLevelDepthOld + 1);
                            reindex(bag, fromIndexOfSLDepth);
                        }
                    }
                }
            }
            entries = bag;
        }
        fireTableDataChanged();
    }

    /**
     * Opens or closes the second level of the given first level entry (anchor)
     * including subscription.
     *
     * @param expand
     *            true = expand second level false = collapse second level
     * @param anchor
     *            Any object; only a FirstLevelEntry is handled
     */
    public void set2ndLevelExpansion(boolean expand, final Object anchor) {
        synchronized (getLock()) {
            // Uses the anchor's cached row. An order book anchor or any other object does nothing.
            if (anchor instanceof FirstLevelEntry) {
                FirstLevelEntry entry = (FirstLevelEntry) anchor;
                expandOrCollapse(expand, entry.getRowIndex(), entry);
            }
        }
    }

    public void set2ndLevelExpansion(boolean expand, final int fromIndex) {
        synchronized (getLock()) {
            // An order book row is ignored rather than expanding its parent.
            final Object entry = entries.get(fromIndex);
            if (entry instanceof FirstLevelEntry) {
                expandOrCollapse(expand, fromIndex, (FirstLevelEntry) entry);
            }
        }
    }

    private void expandOrCollapse(boolean expand, int fromIndex, FirstLevelEntry entry) {
        synchronized (getLock()) {
            if (expand) {
                // An entry whose container has no second level, or that still holds the
                // placeholder, cannot be expanded.
                if (!entry.isExpandable()) {
                    return;
                }
                if (entry.isExpanded()) {
                    return;
                }
                // The rows go directly below the entry. For example, an entry at row 3 with depth
                // 4 reports rows 4 to 7 as inserted. Events here are fired while the model lock is
                // held.
                Collection secondEntries = entry.openSecondLevel(true);
                entries.insert(secondEntries, fromIndex + 1);

                reindexFrom(fromIndex);
                fireTableRowsInserted(fromIndex + 1, fromIndex + secondEntries.size());
            } else /* not expand */{
                if (!entry.isExpanded()) {
                    return;
                }
                // Collapsing removes the same block and reports the matching range as deleted.
                Collection secondEntries = entry.closeSecondLevel();
                entries.removeAll(secondEntries);

                reindexFrom(fromIndex);
                fireTableRowsDeleted(fromIndex + 1, fromIndex + secondEntries.size());
            }
        }
    }

    public boolean hasError(int row) {
        synchronized (getLock()) {
            // Order book rows never report an error. First level rows report their container's
            // error flag, which is false on the placeholder.
            Object value = entries.elementAt(row);
            if (value instanceof FirstLevelEntry) {
                return ((FirstLevelEntry) value).hasError();
            } else {
                return false;
            }
        }
    }

    /**
     * resubscribes all first level entries, keeping their comment and OCT quantity
     */
    public void reSubscribeErrors() {
        // Walks from the last row upward and takes the model lock once per row, not for the whole
        // pass. The key is replaced directly rather than through setQuoteKey, so the order book
        // subscription and the cached overrides such as the security name stay as they were.
        for (int i = entries.size() - 1; i >= 0; i--) {
            synchronized (getLock()) {
                Object obj = entries.elementAt(i);
                if (obj instanceof FirstLevelEntry) {
                    FirstLevelEntry errorEntry = (FirstLevelEntry) obj;
                    // unregister(true) drops all listeners of the entry and sets its rowIndex to
                    // -1.
                    errorEntry.unregister(true);

                    // Create the new quoteKey
                    CSValue comment = (CSValue) errorEntry.comment.cloneObject();
                    CSValue octQuantity = (CSValue) errorEntry.octQuantity.cloneObject();
                    IQuoteKey newKey = errorEntry.getQuoteKey().deepCopy();
                    errorEntry.quoteKey = newKey;
                    // The row index is restored from the loop position because unregister set it
                    // to -1.
                    errorEntry.setRowIndex(i);
                    // A fresh first level subscription is made per entry, not in bulk, and the
                    // alert and configuration listeners removed by unregister are registered
                    // again.
                    errorEntry.setFirstLevel(getFirstLevelManager().addFirstLevelListener(newKey, errorEntry));
                    errorEntry.registerAlertListeners();
                    OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(errorEntry);
                    errorEntry.comment = comment;
                    errorEntry.octQuantity = octQuantity;

                    fireTableRowsUpdated(errorEntry.getRowIndex(), errorEntry.getRowIndex());
                }
            }
        }
    }

    /**
     * Second Level Expansion is like a selection toggle.
     * @param row
     */
    public void toggle2ndLevelExpansion(final int row) {
        synchronized (getLock()) {
            // Flips the current state of a first level row; order book rows are ignored.
            Object value = entries.elementAt(row);
            if (value instanceof FirstLevelEntry) {
                FirstLevelEntry e = (FirstLevelEntry) value;
                set2ndLevelExpansion(!e.isExpanded(), row);
            }
        }
    }

    /**
     * Use it for row coloring.
     * @param row
     * @return the level of the row, 0 if unknown
     */
    public int getLevel(int row) {
        try {
            // Gives FIRST_LEVEL (1) or SECOND_LEVEL (2). An out-of-range row or a null gives 0
            // silently; other exceptions are logged and also give 0.
            return ((WatchlistEntry) entries.get(row)).getLevel();
        } catch (ArrayIndexOutOfBoundsException e) {
            /* ignore */
        } catch (NullPointerException e) {
            /* ignore */
        } catch (Exception e) {
            logger.log(1, e);
        }
        return 0;
    }

    public boolean isFirstLevel(Object anchor) {
        // null is not first level. Any object that is not an entry fails the cast.
        return anchor == null ? false : ((WatchlistEntry) anchor).isFirstLevel();
    }

    /**
     * Tests if the second level of the given row is expanded.
     * @param row
     */
    public boolean isExpanded(int row) {
        // elementAt throws ArrayIndexOutOfBoundsException for a bad row. The empty line reports
        // false because it never has a second level opened.
        Object entry = entries.elementAt(row);
        return (entry instanceof FirstLevelEntry && ((FirstLevelEntry) entry).isExpanded());
    }

    public boolean isExpanded(Object anchor) {
        return (anchor instanceof FirstLevelEntry && ((FirstLevelEntry) anchor).isExpanded());
    }

    /**
     * Use it to show the loading of the watchlist.
     */
    public boolean isLoading() {
        // True from the start of a package insert until its first level subscription completes, or
        // until it is found that quotes are inactive.
        return loading;
    }

    Collection indexListListener = null;

    public void addIndexListListener(IndexListListener listener) {
        // The listener list is created by the first add and stays null until then, which the
        // remove and fire methods check.
        if (indexListListener == null) {
            indexListListener = new LinkedList();
        }
        indexListListener.add(listener);
    }

    public void removeIndexListListener(IndexListListener listener) {
        if (indexListListener != null) {
            indexListListener.remove(listener);
        }
    }

    protected void fireIndexListChanged() {
        if (indexListListener != null) {
            for (Iterator iter = indexListListener.iterator(); iter.hasNext();) {
                ((IndexListListener) iter.next()).indexListStateChanged(this);
            }
        }
    }

    public void setListIndex(String listIndex) {
        this.listIndex = listIndex;
        // Every call notifies the index list listeners, even when the value does not change.
        fireIndexListChanged();
    }

    public boolean isIndexList() {
        return isIndexList(listIndex);
    }

    public static boolean isIndexList(String listIndex) {
        // An index list is any model with a non-null listIndex; the string's content is not
        // examined.
        return listIndex != null;
    }

    public boolean isPropriarityQuoteKey(int row, int column) {
        // The column is not used. The result depends only on the row's key, which for an order
        // book row is the parent's.
        return getKeyAt(row).isPropriarity();
    }

    public boolean isIndexSecurityType(int row) {
        synchronized (getLock()) {
            // Order book rows are never of index type.
            Object entry = entries.get(row);
            if (entry instanceof FirstLevelEntry) {
                return ((FirstLevelEntry) entry).isIndexSecurityType();
            }
            return false;
        }
    }

    /**
     * security name is set here.
     */
    public void setNameFieldInfo(Object anchor, CSValue securityName) {
        // Overrides the pushed security name of this entry, which getValue prefers, until
        // setQuoteKey clears it for a key that is not the dummy key. The row is repainted only if
        // the entry still has a row index.
        if ((anchor instanceof FirstLevelEntry) && (securityName != null)) {
            int row = -1;
            synchronized (getLock()) {
                ((FirstLevelEntry) anchor).securityName = securityName;
                row = getRow(anchor);
            }
            if (row > -1) {
                fireTableRowsUpdated(row, row);
            }
        }
    }

    public void setMnemonicFieldInfo(Object anchor, CSValue mnemonic) {
        // Same pattern for the mnemonic column. change(MNEMONIC) writes into the same override.
        if ((anchor instanceof FirstLevelEntry) && (mnemonic != null)) {
            int row = -1;
            synchronized (getLock()) {
                ((FirstLevelEntry) anchor).mnemonic = mnemonic;
                row = getRow(anchor);
            }
            if (row > -1) {
                fireTableRowsUpdated(row, row);
            }
        }
    }

    public void setMnemonicUSFieldInfo(Object anchor, CSValue mnemonic) {
        // Same pattern for the US mnemonic override, which setQuoteKey also clears for real key
        // changes.
        if ((anchor instanceof FirstLevelEntry) && (mnemonic != null)) {
            int row = -1;
            synchronized (getLock()) {
                ((FirstLevelEntry) anchor).mnemonicUS = mnemonic;
                row = getRow(anchor);
            }
            if (row > -1) {
                fireTableRowsUpdated(row, row);
            }
        }
    }

    public void setUnitNoteFieldInfo(Object anchor, CSValue unitNote) {
        // Same pattern for the unit note override.
        if ((anchor instanceof FirstLevelEntry) && (unitNote != null)) {
            int row = -1;
            synchronized (getLock()) {
                ((FirstLevelEntry) anchor).unitNote = unitNote;
                row = getRow(anchor);
            }
            if (row > -1) {
                fireTableRowsUpdated(row, row);
            }
        }
    }

    /**
     * The model's own IUpdateListener methods do nothing. Each FirstLevelEntry is the listener
     * handed to the managers and reacts to push events itself.
     */
    public void pushInitialized(Object source) {
    }

    public void valueChanged(IPushEvent event) {
    }

    public boolean doesProvideEmptyLastRow() {
        // Reports the current flag, which setProvideEmptyLastLine can change after construction.
        return providesEmptyLastLine;
    }

    public void setProvideEmptyLastLine(boolean value) {
        // Only changes the flag. No empty row is added or removed here, and later methods read the
        // new value.
        providesEmptyLastLine = value;
    }

    @Override
    public boolean isQuotesActive() {
        // The state last confirmed by finishActivation, not the requested one.
        return quotesActive;
    }

    public boolean isActivationSwitchInProgress() {
        return activationInProgress;
    }

    /**
     * Activate subscription for this watchlist
     *
     * @param active
     */
    public void setQuotesActive(boolean active) {
        // With hidden watchlists kept subscribed, the next check lets only one request through:
        // activating a model that is inactive. A request to deactivate, or any request while
        // already active, returns at once.
        synchronized (activationLock) {
            // if hidden watchlists shall stay subscribed, don't deactivate or overwrite active flag
            if (OSGiServices.get(IQuoteActivationManager.class).shouldHiddenWatchlistsStaySubscribed() && (!active || quotesActive)) {
                return;
            }

            // While a switch or a package load is running, only the latest request is kept, and
            // resumePendingActivation replays it later.
            if (activationInProgress || loading) {
                requestedQuotesActive = active;
                activationPending = true;
            } else {
                // A request for the current state just drops any pending one; a real change starts
                // the switch now.
                activationPending = false;
                if (active != quotesActive) {
                    switchActivation(active);
                }
            }
        }
    }

    /**
     * Registers the pushable first level entries of the given entries at FL and,
     * if expanded, at SL
     *
     * @param entriesIn
     *            Entries to be processed. Only FirstLevelEntry (FL) are taken into account
     */
    private void registerAll(InsertionVector entriesIn) {
        // Collects pushable first level entries, with the second level added for expanded ones.
        // The placeholder counts as pushable.
        final LinkedList listFirstLevel = new LinkedList();
        final LinkedList listFl = new LinkedList();
        final LinkedList listSecondLevel = new LinkedList();
        final LinkedList listSl = new LinkedList();

        for (Enumeration e = entriesIn.elements(); e.hasMoreElements();) {
            final Object obj = e.nextElement();

            if (!(obj instanceof FirstLevelEntry)) {
                continue;
            }

            FirstLevelEntry entry = (FirstLevelEntry) obj;
            if (entry.firstLevel.isPushable()) {
                listFirstLevel.add(entry.getQuoteKey());
                listFl.add(entry);
                if (entry.isExpanded()) {
                    listSecondLevel.add(entry.getQuoteKey());
                    listSl.add(entry);
                }
            }
        }

        // reset(true) makes only SUBSCRIPTION_COMPLETED callbacks count, and each call of this
        // method resets the tracker's progress.
        activationTracker.reset(true);
        getFirstLevelManager().addFirstLevelListeners(listFirstLevel, listFl, activationTracker.getFirstCallback());
        getSecondLevelManager().addSecondLevelListeners(listSecondLevel, listSl, activationTracker.getSecondCallback());
    }

    /**
     * Changes current activation state
     *
     * @param active
     */
    private void switchActivation(boolean active) {
        // activationInProgress stays true until the tracker has seen both callbacks and
        // finishActivation runs. Meanwhile cells are not editable and inserts are left
        // unsubscribed.
        activationInProgress = true;
        if (active) {
            InsertionVector subBuf = new InsertionVector();
            // A copy of the entries is consumed by splitOff, so the model's vector is not touched.
            Collection input = new InsertionVector();
            input.addAll(entries);

            // register in packages of packageSize entries
            while (input.size() > packageSize) {
                // Registers in packages of packageSize. For example, 450 rows give registerAll
                // calls for 200, 200 and 50 rows.
                subBuf.addAll(splitOff(input, packageSize));
                registerAll(subBuf);
                subBuf.clear();
            }

            // The remainder, at most packageSize entries, forms the last package; nothing is sent
            // when it is empty.
            if (input.size() > 0 && input.size() <= packageSize) {
                subBuf.addAll(input);
                registerAll(subBuf);
            }
        } else {
            // Deactivation is one pass under the model lock, and its containers are released
            // through the tracker's callbacks with target false.
            synchronized (getLock()) {
                final LinkedList listFl = new LinkedList();
                final LinkedList listFl2 = new LinkedList();
                final LinkedList listSl = new LinkedList();
                final LinkedList listSl2 = new LinkedList();

                FirstLevelEntry entry = null;
                for (Enumeration e = entries.elements(); e.hasMoreElements();) {
                    Object ob = e.nextElement();
                    if (ob instanceof FirstLevelEntry) {
                        entry = (FirstLevelEntry) ob;
                        if (entry.isActivateable()) {
                            listFl.add(entry);
                            listFl2.add(entry.firstLevel);
                            // An inactive entry's STATUS column shows FIRST_LEVEL_INACTIVE until
                            // pushInitialized marks it active again.
                            entry.isActive = false;
                            if (entry.isExpanded()) {
                                listSl.add(entry);
                                listSl2.add(entry.secondLevel);
                            }
                        }
                    }
                }

                activationTracker.reset(active);
                getFirstLevelManager().removeFirstLevelListener(listFl, listFl2, activationTracker.getFirstCallback());

                getSecondLevelManager().removeSecondLevelListener(listSl, listSl2, activationTracker.getSecondCallback());

            }
        }
    }

    /**
     * Tracks the first and second level callbacks of an activation switch;
     * the switch is finished when both have reported.
     */
    private class ActivationTracker {
        /**
         * Progress values: the first level callback adds 1 and the second adds 2, so reaching 3
         * (STATE_DONE) takes both, in either order. For example, second then first gives 2, then
         * 3.
         */
        public static final int STATE_IDLE = 0;
        public static final int STATE_FIRST = 1;
        public static final int STATE_SECOND = 2;
        public static final int STATE_DONE = 3;

        int counter = 0;

        /**
         * Chooses which completion counts: SUBSCRIPTION_COMPLETED when activating,
         * UNSUBSCRIPTION_COMPLETED when deactivating. Other states are ignored.
         */
        boolean targetActive = true;

        /**
         * Called before each pair of bulk requests, clearing progress left from an earlier
         * request.
         */
        void reset(boolean targetActive) {
            counter = 0;
            this.targetActive = targetActive;
        }

        IRequestCallback firstCallback = new IRequestCallback() {
            public void subscriptionStateChanged(int state) {
                switch (state) {
                    case IPushManager.SUBSCRIPTION_COMPLETED:
                        if (targetActive) {
                            advance(1);
                        }
                        break;
                    case IPushManager.UNSUBSCRIPTION_COMPLETED:
                        if (!targetActive) {
                            advance(1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        IRequestCallback secondCallback = new IRequestCallback() {
            public void subscriptionStateChanged(int state) {
                switch (state) {
                    case IPushManager.SUBSCRIPTION_COMPLETED:
                        if (targetActive) {
                            advance(2);
                        }
                        break;
                    case IPushManager.UNSUBSCRIPTION_COMPLETED:
                        if (!targetActive) {
                            advance(2);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        /**
         * The counter is updated and reset under the tracker's monitor. finishActivation is called
         * after that monitor is released and takes activationLock itself. The counter is zeroed
         * first, so a new cycle can begin.
         */
        private void advance(int step) {
            boolean done;
            synchronized (this) {
                counter += step;
                done = (counter == STATE_DONE);
                if (done) {
                    counter = 0;
                }
            }
            if (done) {
                finishActivation(targetActive);
            }
        }

        public IRequestCallback getFirstCallback() {
            return firstCallback;
        }

        public IRequestCallback getSecondCallback() {
            return secondCallback;
        }
    }

    /**
     * Publishes the reached state, ends the switch, notifies activation listeners on the
     * callback's thread while holding activationLock, then replays any request queued during the
     * switch.
     */
    private void finishActivation(boolean target) {
        synchronized (activationLock) {
            quotesActive = target;
            activationInProgress = false;

            fireActivationDone();
            resumePendingActivation();
        }
    }

    /**
     * Also called when a package load completes. With no switch running, it starts the queued
     * request if it differs from the current state and otherwise drops it.
     */
    private void resumePendingActivation() {
        synchronized (activationLock) {
            if (!activationInProgress) {
                if (activationPending) {
                    activationPending = false;
                    if (requestedQuotesActive != quotesActive) {
                        switchActivation(requestedQuotesActive);
                    } else {
                        activationInProgress = false;
                    }
                } else {
                    activationInProgress = false;
                }
            } // else: do nothing, finishActivation will deal with it
        }
    }

    public void addActivationListener(IQuotesActivationListener l) {
        // Listeners are added without any lock, and fireActivationDone notifies them in order of
        // registration.
        activationListeners.add(l);
    }

    public void removeActivationListener(IQuotesActivationListener l) {
        activationListeners.remove(l);
    }

    protected void fireActivationDone() {
        Iterator i = activationListeners.iterator();
        while (i.hasNext()) {
            IQuotesActivationListener l = (IQuotesActivationListener) i.next();
            l.activationPerformed(this);
        }
    }

    /**
     * Factory method for second level entries
     *
     * @param firstLevelEntry
     *            parent
     * @param secondLevelDepthIndex
     *            index within the second level
     */
    protected SecondLevelEntry createSecondLevelEntry(final FirstLevelEntry firstLevelEntry, int secondLevelDepthIndex) {
        // Hook for subclasses. secondLevelDepthIndex is the position passed to
        // ISecondLevel.getOrderBookEntry when the row reads its values.
        return new SecondLevelEntry(firstLevelEntry, secondLevelDepthIndex);
    }

    /**
     * Sets the second level depth explicitly. If set to -1 the second level
     * depth from the subscription controller is used.
     * @param secondLevelDepth
     *            Number of second level rows to be displayed.
     */
    public void setSecondLevelDepth(int secondLevelDepth) {
        // -1 fails possibleSecondLevelDepth and cannot be set here, so the controller depth
        // applies only until a valid depth is first stored.
        if (possibleSecondLevelDepth(secondLevelDepth)) {
            this.secondLevelDepth = secondLevelDepth;
        }
    }

    public int getSecondLevelDepth() {
        // Passes a null key, so with no explicit depth the subscription controller is asked
        // without a key.
        return getSecondLevelDepth(null);
    }

    /**
     * Set second level depth to max if it's not changed by the user yet.
     *
     * @param fle
     */
    protected void checkForManuallyChangeSecondLevelDepth(WatchlistEntry fle) {
        // The first manual change of an entry marks it as sized at MAX_SECOND_LEVEL_DEPTH (9).
        // Later one-step changes count from that value; for example, a first "remove one row"
        // stores 8.
        if (!fle.isSecondLevelDepthChangedManually()) {
            fle.setSecondLevelDepthChangedManually(MAX_SECOND_LEVEL_DEPTH);
        }
    }

    /**
     * @param fle
     * @return the manually changed second level depth of the entry, otherwise the default depth
     */
    public int getSecondLevelDepthFromWatchlistEntry(WatchlistEntry fle) {
        // A manual depth wins. Otherwise the model or controller depth for the entry's key is
        // used, and a null entry asks with a null key.
        int secondLevelDepth = 0;
        if (fle != null && fle.isSecondLevelDepthChangedManually()) {
            secondLevelDepth = fle.getSecondLevelDepthChangedManually();
        } else {
            secondLevelDepth = getSecondLevelDepth(fle == null ? null : fle.getQuoteKey());
        }
        return secondLevelDepth;
    }

    public void removeOneSecondLevelRow(WatchlistEntry fle) {
        removeOrAddSecondLevelRow(fle, false, -1);
    }

    public void removeSecondLevelRows(WatchlistEntry fle, int rows) {
        removeOrAddSecondLevelRow(fle, false, rows);
    }

    public void addOneSecondLevelRow(WatchlistEntry fle) {
        removeOrAddSecondLevelRow(fle, true, -1);
    }

    public void addSecondLevelRows(WatchlistEntry fle, int rows) {
        removeOrAddSecondLevelRow(fle, true, rows);
    }

    /**
     * changes the second level depth of the entry by one row (rows == -1) or to the given number of rows
     */
    protected void removeOrAddSecondLevelRow(WatchlistEntry fle, boolean add, int rows) {
        // The entry must be an expanded first level entry, because the change methods read its
        // order book list and cast it to FirstLevelEntry.
        synchronized (getLock()) {
            // check if value is changed manually
            checkForManuallyChangeSecondLevelDepth(fle);

            // rows == -1 means one step from the stored manual depth; any other value is an
            // absolute depth. For example, a manual depth of 4 plus add gives 5.
            int sld = rows;
            if (sld == -1) {
                sld = fle.getSecondLevelDepthChangedManually();
                if (add) {
                    sld += 1;
                } else {
                    sld -= 1;
                }
            }

            // A result of 9 or more clears the manual flag. Exactly 9 still passes the range check
            // below and is stored again, while 10 is rejected and leaves the entry unmarked.
            if (sld >= MAX_SECOND_LEVEL_DEPTH) {
                fle.resetSecondLevelDepthChangedManually();
            }

            // Depths outside 1 to 9, such as 0, change nothing.
            if (possibleSecondLevelDepth(sld)) {
                fle.setSecondLevelDepthChangedManually(sld);
                if (rows == -1) {
                    changeSecondLevelDepthManually(fle, add);
                } else {
                    System.err.println(fle + ", " + fle.getQuoteKey().getSecurityCode());
                    changeSecondLevelDepthManually(fle, sld);
                }
            }
        }
    }

    /**
     * adds or removes one second level row of the entry
     */
    protected void changeSecondLevelDepthManually(WatchlistEntry wlEntry, boolean add) {
        // Works on the live vector, unlike the absolute variant, and fires a full data change
        // afterwards.
        synchronized (getLock()) {
            FirstLevelEntry fle = (FirstLevelEntry) wlEntry;
            int indexOfSLDepth = fle.getRowIndex();
            Collection secondLevelCollection = fle.getSecondLevelEntries();
            int secondLevelDepthOld = secondLevelCollection.size();

            if (add) {
                // add new second rows
                SecondLevelEntry se = createSecondLevelEntry(fle, secondLevelDepthOld);
                // The new row gets the next order book index and goes right after the current last
                // one. For example, an entry at row 2 with 3 rows gets a row at 6 with index 3.
                secondLevelCollection.add(se);

                // add new second rows into table model
                entries.insertElementAt(se, indexOfSLDepth + secondLevelDepthOld + 1);
            } else {
                // Removal takes the last order book row, keeping the remaining indices contiguous.
                SecondLevelEntry se = (SecondLevelEntry) ((Vector) secondLevelCollection).get(secondLevelDepthOld - 1);
                secondLevelCollection.remove(se);

                // remove row from table model
                entries.remove(se);
            }
            // Renumbers from the entry's own row, which itself did not move.
            reindexFrom(indexOfSLDepth);
            fireTableDataChanged();
        }
    }

    /**
     * sets the number of second level rows of the entry
     * @param wlEntry
     * @param sld
     */
    protected void changeSecondLevelDepthManually(WatchlistEntry wlEntry, int sld) {
        // Same trimming and growing as changeSecondLevelDepthForOpenEntries, but for one entry and
        // regardless of its manual flag.
        synchronized (getLock()) {
            FirstLevelEntry fle = (FirstLevelEntry) wlEntry;
            // The changes go into a clone that replaces the vector at the end, even when the depth
            // is unchanged.
            InsertionVector bag = (InsertionVector) entries.clone();
            int indexOfSLDepth = fle.getRowIndex();
            Collection secondLevelCollection = fle.getSecondLevelEntries();
            int secondLevelDepthOld = secondLevelCollection.size();
            if (secondLevelDepthOld != sld) {
                // Larger old depth: rows are removed from the end down to the new depth. Smaller:
                // new rows are inserted after the current last one.
                if (secondLevelDepthOld > sld) {
                    // remove entries beyond the new depth
                    Vector rows = new Vector();
                    for (int i = (secondLevelDepthOld - 1); i >= sld; i--) {
                        rows.add(((Vector) secondLevelCollection).get(i));
                    }
                    secondLevelCollection.removeAll(rows);
                    // removes second level rows from watchlist model
                    bag.removeAll(rows);
                } else {
                    // add new second level entries
                    Vector rows = new Vector();
                    for (int i = secondLevelDepthOld; i < sld; i++) {
                        rows.add(createSecondLevelEntry(fle, i));
                    }
                    secondLevelCollection.addAll(rows);
                    bag.insert(rows, indexOfSLDepth + secondLevelDepthOld + 1);
                }
            }
            entries = bag;
            reindexFrom(indexOfSLDepth);
            fireTableDataChanged();
        }
    }

    protected int getSecondLevelDepth(IQuoteKey quoteKey) {
        // -1 means asking the subscription controller for each key; any other value overrides it
        // for the whole model.
        return ((secondLevelDepth == -1) ? OSGiServices.get(ISubscriptionController.class).getLevels(quoteKey) : secondLevelDepth);
    }

    /**
     * For example, 0, -1 and 10 are rejected, while 1 and 9 pass.
     */
    protected boolean possibleSecondLevelDepth(int secondLevelDepth) {
        // the secondLevelDepth must be between MIN_SECOND_LEVEL_DEPTH and MAX_SECOND_LEVEL_DEPTH!
        return (secondLevelDepth > 0 && secondLevelDepth < 10);
    }

    /**
     * Factory method to create a copy of a first level entry
     * @param entry
     */
    protected FirstLevelEntry createFirstLevelEntry(FirstLevelEntry entry) {
        // The copy subscribes its own first level; the copy constructor decides which fields carry
        // over.
        return new FirstLevelEntry(entry);
    }

    /**
     * copies settings and entries of the given model into this one
     *
     * @param source
     */
    public void copyFrom(WatchlistTableModel source) {
        // Holds only the source's lock while this model's settings and entry vector are replaced,
        // and fires no event. The default exchange, alwaysSubscribeSecondLevel and the activation
        // state are not copied.
        synchronized (source.getLock()) {
            providesEmptyLastLine = source.providesEmptyLastLine;
            secondLevelDepth = source.secondLevelDepth;
            listIndex = source.listIndex;
            // A new vector replaces the current one. Its rows are numbered by the reindex at the
            // end.
            entries = new InsertionVector(source.entries.size());
            // traverse entries
            for (Iterator iter = source.entries.iterator(); iter.hasNext();) {
                WatchlistEntry obj = (WatchlistEntry) iter.next();
                // last dummy entry
                if (obj.isFirstLevel() && ((FirstLevelEntry) obj).isEmptyEntry()) {
                    // An empty line is copied as an empty entry and keeps its place.
                    FirstLevelEntry emptyEntry = createFirstLevelEntry((FirstLevelEntry) obj);
                    emptyEntry.setEmptyEntry(true);
                    entries.add(emptyEntry);
                    continue;
                }

                if (obj.isFirstLevel()) {
                    FirstLevelEntry entry = createFirstLevelEntry((FirstLevelEntry) obj);
                    entries.add(entry);
                    // hasSecondLevel means the source had order book rows. The copy opens its own,
                    // subscribed, with the depth this model computes for it.
                    if (((FirstLevelEntry) obj).hasSecondLevel()) {
                        Iterator iterator = entry.openSecondLevel(true /* subscribe */).iterator();
                        while (iterator.hasNext()) {
                            entries.add(iterator.next());
                        }
                    }
                }

            }
            // Numbers every copied row before the model is used.
            reindex();
        }
    }

    /**
     * reconfigure listener
     */
    @Override
    public void configChanged(ConfigurationChangedEvent event) {
        if (event.getSource() instanceof IPushQuotesConfig) {
            // Only push quote config events count, and only when the always-subscribe flag
            // actually changes.
            if (((IPushQuotesConfig) event.getSource()).alwaysSubscribeSecondLevel() != alwaysSubscribeSecondLevel) {
                switchAlwaysSubscribeSecondLevel(((IPushQuotesConfig) event.getSource()).alwaysSubscribeSecondLevel());
            }
        }
    }

    public boolean isAlwaysSubscribeSecondLevel() {
        // Reflects the value from the last config event or switch, or the value read in the
        // constructor.
        return alwaysSubscribeSecondLevel;
    }

    public void switchAlwaysSubscribeSecondLevel(boolean subscribeSecondLevel) {
        // set config value
        alwaysSubscribeSecondLevel = subscribeSecondLevel;

        Object obj = null;

        // Only collapsed entries whose key has a second level are adjusted. Expanded entries keep
        // their subscription.
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            obj = iter.next();
            if (obj instanceof FirstLevelEntry) {
                FirstLevelEntry fle = (FirstLevelEntry) obj;
                // expanded entries keep their second level subscription
                if (fle.isExpanded() || !fle.getQuoteKey().has2ndLevel(/* default */null)) {
                    continue;
                }

                // Turning on subscribes each missing second level one by one. Turning off releases
                // the container and also nulls the order book list.
                if (subscribeSecondLevel && fle.secondLevel == null) {
                    // subscribe now
                    fle.secondLevel = getSecondLevelManager().addSecondLevelListener(fle.quoteKey, fle);
                } else if (!subscribeSecondLevel && fle.secondLevel != null) {
                    // unsubscribe now
                    fle.secondLevel.removeSecondLevelListener(fle);
                    // Row layout and order book rows are not changed, and no table event is fired.
                    fle.secondLevel = null;
                    fle.secondLevelEntries = null;
                }
            }
        }
    }

    /**
     * splits a collection in two: the first splitOffSize elements are returned,
     * the rest remains in the given collection.
     * @param input
     *            the collection to be split
     * @param splitOffSize
     *            number of elements to split off
     * @return the split off elements
     */
    private Collection splitOff(Collection input, int splitOffSize) {
        // For example, input a, b, c, d, e with size 2 returns a and b and leaves c, d, e in
        // input. The input must support clear and addAll, and its iteration order is kept.
        int count = 0; // used for index of the new elements
        Collection result = new Vector(splitOffSize);
        Collection rest = new Vector(splitOffSize);

        for (Iterator iter = input.iterator(); iter.hasNext();) {
            Object elem = iter.next();
            if (count < splitOffSize) {
                result.add(elem);
            } else {
                rest.add(elem);
            }
            count++;
        }
        // The caller's collection is emptied and refilled with the rest, which is how the package
        // loops advance.
        input.clear();
        input.addAll(rest);
        return result;
    }

    /**
     * Replace the content of the watchlist with the given collection.
     * It forces deregistration and registration at the push services.
     *
     * @param quoteKeys
     */
    public void updateContent(Collection quoteKeys) {
        // Unregisters everything, then inserts the keys at row 0 as collapsed rows. With an empty
        // line, the new rows land above it, because it was left as row 0.
        removeAllRows();
        // insertQuoteKeys consumes its own list of descriptors, not the given collection.
        insertQuoteKeys(quoteKeys, 0);
        fireTableDataChanged();
    }

    public String getListIndex() {
        return listIndex;
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.tables.model.HierarchicalTableModel#getTopLevelRowIndices()
     */
    @Override
    public int[] getTopLevelRowIndices() {
        // Rebuilds the cache read by getFirstLevelEntries. For example, rows A, a1, a2, B and the
        // empty line give 0, 3 and 4. The empty last row counts as top level here, unlike in
        // isToplevelRow.
        int n = entries.size();
        firstLevelEntries = new Vector<FirstLevelEntry>(n);
        int[] rowIndices = new int[n];
        int counter = 0;
        for (int i = 0; i < n; i++) {
            WatchlistEntry entry = (WatchlistEntry) entries.get(i);
            // Also renumbers every entry, like reindex.
            entry.rowIndex = i;
            if (entry.isFirstLevel()) {
                firstLevelEntries.add((FirstLevelEntry) entry);
                rowIndices[counter] = i;
                counter++;
            }
        }
        // The result is cut to the number of first level rows found.
        int[] result = new int[counter];
        System.arraycopy(rowIndices, 0, result, 0, counter);
        return result;
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.tables.model.HierarchicalTableModel#getNumberOfSublines(int)
     */
    @Override
    public int getNumberOfSublines(int rowIndex) {
        // 0 for order book rows and collapsed entries; otherwise the number of order book rows.
        // Bad rows are logged and give 0.
        try {
            WatchlistEntry entry = (WatchlistEntry) entries.get(rowIndex);
            if (!entry.isFirstLevel()) {
                return 0;
            } else {
                FirstLevelEntry firstLevelEntry = (FirstLevelEntry) entry;
                if (!firstLevelEntry.isExpanded()) {
                    return 0;
                } else {
                    return firstLevelEntry.getSecondLevelEntries().size();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            logger.log(5, e);
            return 0;
        } catch (NullPointerException e) {
            logger.log(5, e);
            return 0;
        }
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.tables.model.HierarchicalTableModel#isToplevelRow(int)
     */
    @Override
    public boolean isToplevelRow(int rowIndex) {
        try {
            // Reads as: a first level entry that is not the empty line. So the empty last row is
            // not a top level row here.
            return !(!(entries.get(rowIndex) instanceof FirstLevelEntry) || (((FirstLevelEntry) entries.get(rowIndex)).isEmptyEntry()));
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    public Vector<FirstLevelEntry> getFirstLevelEntries() {
        // Snapshot from the last getTopLevelRowIndices call. It is null before the first call and
        // not updated by later edits.
        return firstLevelEntries;
    }

    /**
     * column indices of the watchlist table
     */
    public static final int CODE = 0;
    /**
     * Column indices must match positions in COLUMN_KEYS, numbered in its inline comments.
     * getValue, isEditable, setValueAt and getValues switch on these values, and getValues
     * hard-codes 0, 1, 2 and 35.
     */
    public static final int STOCKID = 1;
    public static final int SECURITY_NAME = 2;
    public static final int BIDVOLUME = 3;
    public static final int BID = 4;
    public static final int ASK = 5;
    public static final int ASKVOLUME = 6;
    public static final int LAST = 7;
    public static final int LASTVOLUME = 8;
    public static final int LASTTIME = 9;
    public static final int TODAYVOLUME = 10;
    public static final int DIFFREL = 11;
    public static final int PREV_PRICE = 12;
    public static final int OPEN_PRICE = 13;
    public static final int LAST_ADDENDUM = 14;
    public static final int HIGH_PRICE = 15;
    public static final int LOW_PRICE = 16;
    public static final int DATE_PREV = 17;
    public static final int CN_DIFF_ABS = 18;
    public static final int TODAY_NUM_TRADES = 19;
    public static final int DATE_TODAY = 20;
    public static final int STATUS = 21;
    public static final int ALERTS = 22;
    public static final int HIGH_ALERT = 23;
    public static final int LOW_ALERT = 24;
    public static final int COMMENT = 25;
    public static final int OCT_QUANTITY = 26;
    public static final int CURRENCY = 27;
    public static final int ISIN = 28;
    public static final int HIGH_ALERT_TYPE = 29;
    public static final int LOW_ALERT_TYPE = 30;
    public static final int BIDTIME = 31;
    public static final int ASKTIME = 32;
    public static final int HIGHTHRESHOLD = 33;
    public static final int LOWTHRESHOLD = 34;
    public static final int MNEMONIC = 35;
    public static final int MNEMONIC_US = 36;
    public static final int UNIT_NOTE = 37;

    public static final int TRADE_PHASE = 38;
    public static final int PLUS_MINUS = 39;
    public static final int PREVALENCE_VOLUME = 40;

    public static final int SHORTABLE = 41;
    public static final int COUNT_OWN_BUY_ORDERS = 42;
    public static final int COUNT_OWN_SELL_ORDERS = 43;
    public static final int CUMULATIVE_BID_VOLUME = 44;
    public static final int CUMULATIVE_ASK_VOLUME = 45;
    public static final int AVERAGE_BID_PRICE = 46;
    public static final int AVERAGE_ASK_PRICE = 47;

    public static final int PORTFOLIO_NET = 48;

    public static final int PRICE_CHECK_VALUE = 49;
    public static final int INDIKATIVE_PRICE = 50;
    public static final int INDIKATIVE_PRICE_ABS_DIFF = 51;
    public static final int INDIKATIVE_PRICE_REL_DIFF = 52;

    public static final int BUY_SELL = 53;

    public static final int DIFFREL_MONTH = 54;
    public static final int DIFFREL_YEAR = 55;

    /**
     * DUMMY lies beyond getColumnCount, so it is not a model column, and getValue returns null for
     * it.
     */
    public static final int DUMMY = 100;

    /**
     * maximum number of entries registered at the push services in one request
     */
    public static final int packageSize = 200;

    /** Column headers */
    public static final String[] COLUMN_KEYS = {
        /* 00 */"watchlist.wkn", /* 01 */"watchlist.stockid", /* 02 */"watchlist.stockname",
        /* 03 */"watchlist.bidvolume", /* 04 */"watchlist.bid", /* 05 */"watchlist.ask", /* 06 */"watchlist.askvolume",
        /* 07 */"watchlist.last", /* 08 */"watchlist.lastvolume", /* 09 */"watchlist.lasttime",
        /* 10 */"watchlist.today.volume", /* 11 */"watchlist.diff.rel", /* 12 */"watchlist.prev.price",
        /* 13 */"watchlist.open.price", /* 14 */"watchlist.last.addendum", /* 15 */"watchlist.high.price",
        /* 16 */"watchlist.low.price", /* 17 */"watchlist.date.prev", /* 18 */"watchlist.cn.diff.abs",
        /* 19 */"watchlist.today.num.trades", /* 20 */"watchlist.quotationdate", /* 21 */"watchlist.status",
        /* 22 */"watchlist.alerts", /* 23 */"watchlist.alerts.high", /* 24 */"watchlist.alerts.low",
        /* 25 */"watchlist.comment", /* 26 */"watchlist.oct.quantity", /* 27 */"watchlist.currency",
        /* 28 */"watchlist.isin", /* 29 */"watchlist.alert.type.high", /* 30 */"watchlist.alert.type.low",
        /* 31 */"watchlist.bidtime", /* 32 */"watchlist.asktime", /* 33 */"watchlist.threshold.high",
        /* 34 */"watchlist.threshold.low", /* 35 */"watchlist.mnemonic", /* 36 */"watchlist.mnemonicUS",
        /* 37 */"watchlist.unitNote",
        /* 38 */"watchlist.TradePhase",
        /* 39 */"watchlist.PlusMinus",
        /* 40 */"watchlist.PrevalenceVolume",
        /* 41 */"watchlist.shortable",
        /* 42 */"watchlist.count.own_buy_orders",
        /* 43 */"watchlist.count.own_sell_orders",
        /* 44 */"watchlist.cumulative.bid",
        /* 45 */"watchlist.cumulative.ask",
        /* 46 */"watchlist.average.bid",
        /* 47 */"watchlist.average.ask",
        /* 48 */"watchlist.portfolio.net",
        /* 49 */"watchlist.pricecheck.value",
        /* 50 */"watchlist.indikativer.price", /* 51 */"watchlist.indikativer.price.abs.diff", /* 52 */"watchlist.indikativer.price.rel.diff",
        /* 53 */"watchlist.ordre", /* 54 */"watchlist.diff.rel.month", /* 55 */"watchlist.diff.rel.year"};

    /**
     * Returned by the entries' getLevel. UNDEFINED_LEVEL (0) comes only from the model's getLevel
     * for a row it cannot read, since no entry type returns it.
     */
    public static final int UNDEFINED_LEVEL = 0; // empty entry
    public static final int FIRST_LEVEL = 1;
    public static final int SECOND_LEVEL = 2;

    // set when the model is closed
    private boolean modelKilled = false;

    Vector<FirstLevelEntry> firstLevelEntries = null;

    /**
     * All entries within the watchlist
     */
    protected InsertionVector entries;

    // The object listIndex is only != null if it is an index list.
    protected String listIndex = null;

    /**
     * registered FirstLevelEntryChangeListenerInfo objects
     */
    protected List firstLevelEntryChangeListeners = new LinkedList();

    /**
     * inner helper class
     */
    protected class FirstLevelEntryChangeListenerInfo {
        /**
         * Pairs a listener with the entry it watches. Both are compared by identity when
         * registering and removing.
         */
        private FirstLevelEntryChangeListener listener;
        private FirstLevelEntry entry;

        public FirstLevelEntryChangeListenerInfo(FirstLevelEntryChangeListener listener, FirstLevelEntry entry) {
            this.listener = listener;
            this.entry = entry;
        }

        public FirstLevelEntryChangeListener getListener() {
            return listener;
        }

        public FirstLevelEntry getEntry() {
            return entry;
        }

    }

    /**
     * base class for first and second level entries.
     */
    public abstract class WatchlistEntry {

        /**
         * Used when setSecondLevelDepthChangedManually is not set
         */
        static final int NONE_SECONDLEVEL_CHANGED_MANUALLY = -1;

        /**
         * -1 (NONE_SECONDLEVEL_CHANGED_MANUALLY) means the entry follows the model or controller
         * depth. Any other value is the number of order book rows chosen for this entry and
         * travels in descriptors.
         */
        protected int secondLevelDepthChangedManually = NONE_SECONDLEVEL_CHANGED_MANUALLY;

        /**
         * row index of this entry within the model
         */
        int rowIndex;

        int rowIndexWithoutSecondLevels = RECALC_NEEDED;

        /**
         * marker value for a row index that needs recalculation
         */
        protected static final int RECALC_NEEDED = -7777;

        /**
         * Whether the row is drawn striped
         */
        public abstract boolean isStriped();

        abstract int getLevel();

        /**
         * @return the value of the given column, null by default
         */
        public ICSValue getValue(int index) {
            return null;
        }

        /**
         * @return the index of the related first level entry
         */
        public abstract int getFirstLevelRowIndex();

        /**
         * @return whether the entry is a firstLevelEntry
         */
        public abstract boolean isFirstLevel();

        /**
         * @return whether the entry may be edited in the table
         */
        public abstract boolean isEditable(int column);

        protected void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
        }

        public int getRowIndex() {
            // Reads under the model lock. The value is -1 once a first level entry has been
            // unregistered.
            synchronized (getLock()) {
                return rowIndex;
            }
        }

        /**
         * @see #NONE_SECONDLEVEL_CHANGED_MANUALLY
         * @return whether the second level depth was changed manually
         */
        public boolean isSecondLevelDepthChangedManually() {
            return (secondLevelDepthChangedManually != NONE_SECONDLEVEL_CHANGED_MANUALLY);
        }

        public void setSecondLevelDepthChangedManually(int sllm) {
            secondLevelDepthChangedManually = sllm;

        }

        public int getSecondLevelDepthChangedManually() {
            return secondLevelDepthChangedManually;
        }

        public void resetSecondLevelDepthChangedManually() {
            secondLevelDepthChangedManually = NONE_SECONDLEVEL_CHANGED_MANUALLY;
        }

        /**
         * @return the quoteKey of the first Level
         */
        public abstract IQuoteKey getQuoteKey();

        /**
         * Order book rows hold no subscriptions of their own, so the base does nothing;
         * FirstLevelEntry overrides it.
         */
        protected void unregister(boolean removeListener) {

        }
    }

    /**
     * first level item of the watchlist table model.
     * every edit of a field is handled by this class.
     */
    public class FirstLevelEntry extends WatchlistEntry implements IUpdateListener, Comparable, IAlertListener, ILifecycleListener, ConfigurationChangedListener {
        /**
         * Starts as the placeholder so getValue works before a real container exists. It is
         * replaced by setFirstLevel, pushInitialized, setQuoteKey or reSubscribeErrors.
         */
        public IFirstLevel firstLevel = DUMMY_FIRST_LEVEL;
        /**
         * Set only while a second level container is held for this entry. Its order book rows read
         * through it and show nothing while it is null.
         */
        public ISecondLevel secondLevel = null;
        public boolean isStriped;
        protected IQuoteKey quoteKey;
        /**
         * Holds SECOND_LEVEL_EXPANDED or SECOND_LEVEL_CLOSED. isExpanded compares it by identity
         * with the constant, and the STATUS column shows it for keys that have a second level.
         */
        protected CSValue status = OrderController.SECOND_LEVEL_CLOSED;
        /**
         * Order book rows of this entry while expanded, in index order, and null when closed. They
         * must sit directly after the entry in the model vector, and their count sets the range of
         * every block removal.
         */
        Vector secondLevelEntries = null;
        /**
         * The alert for this key, if any. It is set when alert listeners are registered or on
         * demand by the alert columns, and cleared on ALERT_DELETED.
         */
        protected IAlert alert = null;
        /**
         * Overrides for pushed values: null means the value is read from firstLevel. setQuoteKey
         * clears them for keys that are not the dummy key.
         */
        protected CSValue securityName = null;
        protected CSValue mnemonic = null;
        protected CSValue mnemonicUS = null;
        protected CSValue unitNote = null;
        protected CSValue shortable = null;
        /**
         * Default alert types, shown while the corresponding alert limit does not exist.
         */
        protected CSValue lowAlertType = OSGiServices.get(ICSValueFactory.class).getCSValueObject(125, true);
        protected CSValue highAlertType = OSGiServices.get(ICSValueFactory.class).getCSValueObject(125, true);
        /**
         * User values of the row. setQuoteKey resets them, and the STOCKID edit and
         * reSubscribeErrors keep them across a key change.
         */
        protected CSValue comment = OSGiServices.get(ICSValueFactory.class).getCSValueObject(119);
        protected CSValue octQuantity = OSGiServices.get(ICSValueFactory.class).getCSValueObject(3);

        /**
         * whether quotes of this entry are active
         */
        protected boolean isActive = true;

        /**
         * Marks the editable empty last row. change clears it for any column except STOCKID;
         * isToplevelRow and copyFrom test it.
         */
        boolean isEmptyEntry = false;

        public FirstLevelEntry(IQuoteKey quoteKey, boolean subscribe, String comment, String octQuantity) {
            // No manual depth is given to this overload.
            this(quoteKey, subscribe, comment, octQuantity, NONE_SECONDLEVEL_CHANGED_MANUALLY);
        }

        /**
         *
         * @param quoteKey
         * @param subscribe
         * @param comment
         * @param octQuantity
         * @param secondLevelDepthChangedManually
         */
        public FirstLevelEntry(IQuoteKey quoteKey, boolean subscribe, String comment, String octQuantity, int secondLevelDepthChangedManually) {
            // The key is deep-copied, so later changes to the caller's key do not affect the row.
            this.quoteKey = quoteKey.deepCopy();
            // Alerts are registered before the alert types are loaded, because setAlertTypes looks
            // at the alert's limits.
            registerAlertListeners();

            // A null or empty comment resets it to its default. A value the CSValue refuses is
            // logged and leaves the comment as it was.
            if ((comment != null) && (!"".equals(comment))) {
                try {
                    this.comment.setValue(comment);
                } catch (CSValueException e) {
                    logger.log(1, e);
                }
            } else {
                this.comment.toDefault();
            }

            // An OCT quantity that fails to parse falls back to the default without being logged.
            if (octQuantity == null) {
                this.octQuantity.toDefault();
            } else {
                try {
                    this.octQuantity.setValue(octQuantity);
                } catch (CSValueException e) {
                    this.octQuantity.toDefault();
                }
            }

            setAlertTypes();

            // Package inserts pass false and subscribe all their entries in one bulk call instead.
            if (subscribe) {
                firstLevel = getFirstLevelManager().addFirstLevelListener(quoteKey, this);
            }

            // Set after subscribing, so a manual depth from a descriptor is in place before the
            // row is expanded.
            this.secondLevelDepthChangedManually = secondLevelDepthChangedManually;

            // The entry follows user configuration changes for its default alert types, and
            // unregister removes this listener again.
            OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(this);
        }

        public boolean isEmptyEntry() {
            return isEmptyEntry;
        }

        public void setEmptyEntry(boolean isEmptyEntry) {
            this.isEmptyEntry = isEmptyEntry;
        }

        /**
         * Copy constructor, subscribes the first level of the copy.
         *
         * @param source
         */
        public FirstLevelEntry(FirstLevelEntry source) {
            // Starts from the source key with a new subscription and default values, then takes
            // clones of the user values and overrides.
            this(source.quoteKey, true, null, null);
            // status is shared by reference. A copy of an expanded entry therefore reports
            // expanded but has no order book rows until openSecondLevel is called, as copyFrom
            // does.
            status = source.status;
            comment = CSValueHelper.getClone(source.comment);
            octQuantity = CSValueHelper.getClone(source.octQuantity);
            securityName = CSValueHelper.getClone(source.securityName);
            mnemonic = CSValueHelper.getClone(source.mnemonic);
            mnemonicUS = CSValueHelper.getClone(source.mnemonicUS);
            unitNote = CSValueHelper.getClone(source.unitNote);
            shortable = CSValueHelper.getClone(source.shortable);
        }

        @Override
        int getLevel() {
            return FIRST_LEVEL;
        }

        /**
         * @return true if the first level is pushable and has no error
         */
        public boolean isActivateable() {
            // The placeholder is pushable and has no error object, so an entry not yet subscribed
            // counts as activateable.
            return firstLevel.isPushable() && (firstLevel.getFirstLevelOnvistaErrors() == null || !firstLevel.getFirstLevelOnvistaErrors().hasError());
        }

        @Override
        public String toString() {
            return "FirstLevelWatchlistEntry row " + rowIndex + ", watchlist:  " + ((Object) WatchlistTableModel.this).toString();
        }

        /**
         * Registers as alert listener for the actual {@link #quoteKey}, if it has no empty values,
         * and as lifecycle listener at the {@link IAlertManager}.
         */
        private void registerAlertListeners() {
            // Can run again after a key change: the listener on the previous alert is removed
            // before the alert for the current key is looked up.
            if (alert != null) {
                alert.removeAlertListener(this);
            }
            // alerts only for keys without empty values
            if (!quoteKey.containsEmptyValues()) {
                // Keys with empty values get no alert, and the alert manager may also return none.
                alert = OSGiServices.get(IAlertManager.class).getAlert(quoteKey);
                if (alert != null) {
                    alert.addAlertListener(this);
                }
            }
            // The lifecycle listener is added for every key, including keys with empty values,
            // which lifecycleChanged filters out itself.
            OSGiServices.get(IAlertManager.class).addLifecycleListener(quoteKey, this);
        }

        /**
         * Load alert types from user configuration where no alert limit is set
         *
         * @return whether a value was set
         */
        public boolean setAlertTypes() {
            // Returns true whenever at least one side had no alert limit, even if the value did
            // not change, which makes configChanged repaint the row.
            boolean changed = false;

            // Each side without a limit loads the user's configured default type as a system
            // value.
            if (alert == null || alert.getAlertLimit(IAlert.LOW) == null) {
                setAlertTypeValue(lowAlertType, OSGiServices.get(IUserConfiguration.class).getAlertLowLimitType(), false);
                changed = true;
            }
            if (alert == null || alert.getAlertLimit(IAlert.HIGH) == null) {
                setAlertTypeValue(highAlertType, OSGiServices.get(IUserConfiguration.class).getAlertHighLimitType(), false);
                changed = true;
            }

            return changed;
        }

        private void setAlertTypeValue(CSValue value, String strValue, boolean displayValue) {
            // null leaves the value as it is. Values the CSValue refuses are ignored.
            if (strValue == null) {
                return;
            }
            try {
                // displayValue chooses between parsing user text (localized) and a system value.
                if (displayValue) {
                    value.setLocalizedValue(strValue);
                } else {
                    value.setValue(strValue);
                }
            } catch (Exception e) {
                /* ignore */
            }
        }

        @Override
        public boolean isStriped() {
            return isStriped;
        }

        @Override
        public void configChanged(ConfigurationChangedEvent event) {
            // Repaints using the cached rowIndex.
            if (setAlertTypes()) {
                fireTableRowsUpdated(rowIndex, rowIndex);
            }
        }

        @Override
        public boolean isFirstLevel() {
            return true;
        }

        /**
         * first level entries are at their own row index.
         */
        @Override
        public int getFirstLevelRowIndex() {
            return getRowIndex();
        }

        /**
         * False on the placeholder, so a row can only expand once its first level container has
         * arrived.
         */
        public boolean isExpandable() {
            return firstLevel != null && firstLevel.has2ndLevel();
        }

        /**
         * returns whether the value of the given column can be changed
         *
         * @param col
         *            the column in question
         * @return true if the value may be changed by the user, false otherwise
         */
        @Override
        public boolean isEditable(int col) {
            // A row without a key has no editable cell.
            if (quoteKey == null) {
                return false;
            }
            // CODE, STOCKID and PRICE_CHECK_VALUE are editable unless the key reports
            // isPropriarity. The alert, comment and OCT columns need a valid key. Every other
            // column is read only.
            switch (col) {
                case CODE:
                case STOCKID:
                case PRICE_CHECK_VALUE:
                    return !quoteKey.isPropriarity();
                case HIGH_ALERT:
                case LOW_ALERT:
                case COMMENT:
                case OCT_QUANTITY:
                case HIGH_ALERT_TYPE:
                case LOW_ALERT_TYPE:
                    return hasValidKey();
            }
            return false;
        }

        /**
         * @return true if the QuoteKey verifies, has security code and stock exchange
         *         and the first level reports no error, else false
         */
        private boolean hasValidKey() {
            // The key must verify and have a non-empty code and exchange. The first level must
            // also have an error object that reports no error.
            try {
                quoteKey.verify();
            } catch (Exception e) {
                return false;
            }

            // The placeholder has no error object, so comment and alert cells stay locked until a
            // real container arrives.
            return !(CSValueHelper.checkForEmpty(quoteKey.getSecurityCodeObject().getSecurityCode())) && !CSValueHelper.checkForEmpty(quoteKey.getStockExchange())
                    && (firstLevel != null) && (firstLevel.getFirstLevelOnvistaErrors() != null) && !firstLevel.getFirstLevelOnvistaErrors().hasError();
        }

        void setFirstLevel(IFirstLevel firstLevel) {
            this.firstLevel = firstLevel;
        }

        void setSecondLevel(ISecondLevel secondLevel) {
            this.secondLevel = secondLevel;
        }

        @Override
        protected void unregister(boolean removeListener) {
            OSGiServices.get(IAlertManager.class).removeLifecycleListener(quoteKey, this);
            if (alert != null) {
                alert.removeAlertListener(this);
            }
            OSGiServices.get(IUserConfiguration.class).removeConfigurationChangedListener(this);
            rowIndex = -1;
            // The first level listener is removed only when asked, because the bulk paths release
            // containers through the manager instead.
            if (removeListener) {
                firstLevel.removeFirstLevelListener(this);
            }

        }

        protected void unregisterWithSecondLevel() {
            // If expanded or alwaysSubscribe set to true, unsubscribe the
            // second level entries
            if (isExpanded() || (isExpandable() && alwaysSubscribeSecondLevel)) {
                closeSecondLevel();
            }

            unregister(true);
        }

        public boolean isIndexSecurityType() {
            // Compares system values with the index type constant. Any failure, such as the
            // placeholder's null security type, gives false.
            try {
                return IFirstLevel.INDEX_SECURITY_TYPE.getSystemValue().equals(firstLevel.getIdSecurityType().getSystemValue());
            } catch (Exception e) {
                return false;
            }
        }

        /**
         * compares by security code
         */
        @Override
        public int compareTo(Object o) {
            // Entries lacking a key or security code sort before all others and tie among
            // themselves. Other entries compare by the security code's own compareTo.
            FirstLevelEntry fe = (FirstLevelEntry) o;
            if ((fe.quoteKey == null) || (fe.quoteKey.getSecurityCodeObject().getSecurityCode() == null)) {
                return ((quoteKey == null) || (quoteKey.getSecurityCodeObject().getSecurityCode() == null)) ? 0 : 1;
            }
            return ((quoteKey == null) || (quoteKey.getSecurityCodeObject().getSecurityCode() == null)) ? -1 : quoteKey.getSecurityCodeObject().getSecurityCode()
                    .compareTo(fe.quoteKey.getSecurityCodeObject().getSecurityCode());
        }

        /**
         * called when a field in the table is changed by the user.
         *
         * @param col
         *            the column that was changed
         * @param value
         *            the new value shown in the cell.
         * @return true if the value has changed, false otherwise
         */
        protected boolean change(int col, Object value) {
            // Any edit except a STOCKID change turns the empty row into a regular one, so choosing
            // an exchange alone keeps it empty.
            if (col != STOCKID) {
                setEmptyEntry(false);
            }
            switch (col) {
                case CODE: {
                    // An unchanged localized code changes nothing.
                    if (quoteKey.getSecurityCodeObject().getSecurityCode().getLocalizedValue().equals(value)) {
                        return false;
                    }

                    try {

                        IQuoteKey newKey;

                        // A CSValue from the model is combined with the current exchange value;
                        // user text is combined with the exchange id.
                        if (value instanceof CSValue) {
                            // value is from model
                            newKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey((ICSValue) value, null, quoteKey.getStockExchange());
                        } else {
                            // value is from user
                            newKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(value.toString(), null, quoteKey.getStockExchangeId());
                        }

                        // setQuoteKey installs the new key and resubscribes. Any failure from the
                        // factory or the key gives false.
                        return setQuoteKey(newKey);

                    } catch (Exception e) {
                        return false;
                    }

                }

                case STOCKID: {
                    // An unchanged exchange changes nothing. Otherwise the security code is kept
                    // and only the exchange is swapped.
                    if (quoteKey.getStockExchange().getLocalizedValue().equals(value)) {
                        return false;
                    }

                    try {

                        IQuoteKey newQuoteKey;

                        if (value instanceof CSValue) {
                            newQuoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(quoteKey.getSecurityCode(), null, ((CSValue) value).getSystemValue());
                        } else {
                            // value is from user
                            newQuoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(quoteKey.getSecurityCode(), null, value.toString());
                        }

                        // the comment is reset in setQuoteKey, so it is restored afterwards
                        String previousComment = comment.getSystemValue();
                        // Only the comment survives an exchange change. The OCT quantity keeps the
                        // default setQuoteKey gave it.
                        boolean r = setQuoteKey(newQuoteKey);
                        comment.setValue(previousComment);

                        return r;

                    } catch (Exception e) {
                        return false;
                    }
                }

                case SECURITY_NAME: {
                    // A null or empty name changes nothing.
                    String securityName_ = (value == null) ? "" : value.toString();
                    if (securityName_.length() > 0) {
                        try {
                            ICSValue nameOld = getValue(SECURITY_NAME);
                            // Retyping the current name changes nothing.
                            if ((nameOld != null) && value.equals(nameOld.getLocalizedValue())) {
                                return false;
                            }

                            // Switching to the dummy key keeps setQuoteKey from clearing
                            // overrides. The typed name is then stored as a new security name
                            // override.
                            setQuoteKey(getDummyQuoteKey());
                            securityName = OSGiServices.get(ICSValueFactory.class).getCSValueObject(19);
                            securityName.setLocalizedValue(securityName_);

                            return true;
                        } catch (CSValueException e) {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                case HIGH_ALERT: {
                    // The cell text decides: empty closes the high side of the alert, anything
                    // else sets a high limit.
                    String value_ = (value == null) ? "" : value.toString();
                    if (value_.length() == 0) {
                        if (alert != null) {
                            // Before closing, the alert's type is saved into highAlertType, so the
                            // default shown afterwards is the last type used.
                            CSValue alertFromMemory = (CSValue) alert.getValue(IAlert.ALERT_TYPE, IAlert.HIGH);
                            if (alertFromMemory != null) {
                                highAlertType.copyFrom(alertFromMemory);
                            }
                            OSGiServices.get(IAlertManager.class).closeAlert(this, alert, IAlert.HIGH);
                        }
                    } else {
                        try {
                            // The text must parse as an alert limit; otherwise nothing is created
                            // and false is returned.
                            OSGiServices.get(ICSValueFactory.class).getLocalized(ICSAlertLimit.class, value_);
                        } catch (CSValueException e) {
                            return false; // a limit the alert refuses makes no alert
                        }
                        // The alert is looked up or created on first use. An existing alert found
                        // here also starts notifying this entry.
                        if (alert == null) {
                            alert = OSGiServices.get(IAlertManager.class).getAlert(quoteKey);
                            if (alert == null) {
                                alert = OSGiServices.get(IAlertManager.class).createAlert(this, quoteKey);
                            } else {
                                alert.addAlertListener(this);
                            }
                        }
                        // The high limit is created on demand with the type currently shown in
                        // HIGH_ALERT_TYPE. Clearing a cell with no alert still returns true.
                        alert.createOnDemand(this, IAlert.HIGH, value_, Boolean.TRUE, null, null, null, getValue(HIGH_ALERT_TYPE).getLocalizedValue());
                    }
                    return true;
                }

                case LOW_ALERT: {
                    // Same handling as HIGH_ALERT, applied to the low side.
                    String value_ = (value == null) ? "" : value.toString();
                    if (value_.length() == 0) {
                        if (alert != null) {
                            CSValue alertFromMemory = (CSValue) alert.getValue(IAlert.ALERT_TYPE, IAlert.LOW);
                            if (alertFromMemory != null) {
                                lowAlertType.copyFrom(alertFromMemory);
                            }
                            OSGiServices.get(IAlertManager.class).closeAlert(this, alert, IAlert.LOW);
                        }
                    } else {
                        try {
                            OSGiServices.get(ICSValueFactory.class).getLocalized(ICSAlertLimit.class, value_);
                        } catch (CSValueException e) {
                            return false; // a limit the alert refuses makes no alert
                        }
                        if (alert == null) {
                            alert = OSGiServices.get(IAlertManager.class).getAlert(quoteKey);
                            if (alert == null) {
                                alert = OSGiServices.get(IAlertManager.class).createAlert(this, quoteKey);
                            } else {
                                alert.addAlertListener(this);
                            }
                        }
                        alert.createOnDemand(this, IAlert.LOW, value_, Boolean.TRUE, null, null, null, getValue(LOW_ALERT_TYPE).getLocalizedValue());
                    }
                    return true;
                }

                case COMMENT: {
                    // Always reports a change. Text the CSValue refuses is only logged.
                    try {
                        comment.setLocalizedValue(value.toString());
                    } catch (CSValueException e) {
                        logger.log(1, e);
                    }
                    return true;
                }

                case OCT_QUANTITY: {
                    // Same handling as COMMENT, applied to the OCT quantity.
                    try {
                        octQuantity.setLocalizedValue(value.toString());
                    } catch (CSValueException e) {
                        logger.log(1, e);
                    }
                    return true;
                }

                case HIGH_ALERT_TYPE: {
                    // The alert is looked up if none is held yet.
                    String value_ = (value == null) ? null : value.toString();
                    if (alert == null)
                        alert = OSGiServices.get(IAlertManager.class).getAlert(quoteKey);
                    // Without a high limit the type only updates the local default. With one, it
                    // is written into the alert itself.
                    if ((alert == null) || (alert.getAlertLimit(IAlert.HIGH) == null)) {
                        setAlertTypeValue(highAlertType, value_, true);
                    } else {
                        alert.setLocalizedValue(this, value_, IAlert.ALERT_TYPE, IAlert.HIGH);
                    }
                    return true;
                }

                case LOW_ALERT_TYPE: {
                    // Same handling for the low side.
                    String value_ = (value == null) ? null : value.toString();
                    if (alert == null)
                        alert = OSGiServices.get(IAlertManager.class).getAlert(quoteKey);
                    if ((alert == null) || (alert.getAlertLimit(IAlert.LOW) == null)) {
                        setAlertTypeValue(lowAlertType, value_, true);
                    } else {
                        alert.setLocalizedValue(this, value_, IAlert.ALERT_TYPE, IAlert.LOW);
                    }
                    return true;
                }

                // only the system value can be set
                case MNEMONIC: {
                    // Only String values are handled; anything else returns false.
                    if (value instanceof String) {
                        try {
                            // The override starts from the pushed mnemonic when none exists. An
                            // equal system value changes nothing.
                            if (mnemonic == null) {
                                mnemonic = firstLevel.getMnemonic(); // may be null too
                            }

                            if ((mnemonic != null) && value.equals(mnemonic.getSystemValue())) {
                                return false;
                            }
                            // clear code
                            change(CODE, "");
                            // The code change above goes through setQuoteKey, which clears the
                            // mnemonic override for a new real key. That is why mnemonic is
                            // checked for null again before writing.
                            if (mnemonic != null) {
                                mnemonic.setValue((String) value);
                            } else {
                                mnemonic = OSGiServices.get(ICSValueFactory.class).getCSValueObject(265, (String) value, false);
                            }

                            return true;
                        } catch (CSValueException e) {
                            logger.log(1, e);
                        }
                    }
                    return false;
                }
            }
            return false;
        }

        /**
         * replaces the old by a copy of the new key.
         *
         * @return the success of replacing
         */
        public boolean setQuoteKey(IQuoteKey key) {
            // A null key returns false.
            if (key != null) {
                // An equal key changes nothing and returns false, so repeated edits do not
                // resubscribe.
                if (((Object) key).equals(quoteKey)) {
                    return false;
                }

                // void previous values
                if (!((Object) WatchlistTableModel.this.getDummyQuoteKey()).equals(key)) {
                    // Overrides survive only a switch to the dummy key, as after typing a security
                    // name.
                    securityName = null;
                    mnemonic = null;
                    mnemonicUS = null;
                    unitNote = null;
                    shortable = null;
                }

                // User values are reset on every key change. Callers that want to keep some of
                // them, such as the STOCKID edit, write them back.
                comment.toDefault();
                octQuantity.toDefault();

                // stop listening for the lifecycle of the old key
                OSGiServices.get(IAlertManager.class).removeLifecycleListener(quoteKey, this);
                // The lifecycle listener and the second level subscription are dropped while the
                // old key is still in place.
                unregisterSLIfAny();

                // The new key is deep-copied before the first level subscription changes.
                this.quoteKey = key.deepCopy();
                // The old first level listener is removed before the new subscription, so pushes
                // for the old key no longer reach this entry.
                firstLevel.removeFirstLevelListener(this);
                this.firstLevel = getFirstLevelManager().addFirstLevelListener(quoteKey, this);

                // An expanded entry resubscribes its order book for the new key, or collapses if
                // the new key has none.
                if (isExpanded()) {
                    // Switch on/off for secondLevels items
                    if (key.has2ndLevel(null)) {
                        this.secondLevel = getSecondLevelManager().addSecondLevelListener(quoteKey, this);
                    } else {
                        // Collapsing goes through set2ndLevelExpansion, which takes the model lock
                        // and fires the deletion event for the order book rows.
                        set2ndLevelExpansion(false, FirstLevelEntry.this);
                    }
                } else {
                    // always subscribe it if quotekey has second levels
                    if (key.has2ndLevel(/* default */null) && alwaysSubscribeSecondLevel) {
                        // Collapsed entries subscribe a second level only when always-subscribe is
                        // on and the key has one.
                        this.secondLevel = getSecondLevelManager().addSecondLevelListener(quoteKey, this);
                    }
                }
                // Alerts follow the new key; the default alert types are not reloaded here.
                registerAlertListeners();

                return true;
            }
            return false;
        }

        /**
         * unsubscribes the second level if it is subscribed for this entry
         */
        public void unregisterSLIfAny() {
            // Releases the container only when shallUnregisterSL agrees, which needs a held
            // container.
            if (shallUnregisterSL()) {
                secondLevel.removeSecondLevelListener(this);
                secondLevel = null;
            }
        }

        /**
         * The second level is subscribed if the entry is expanded and subscription
         * is requested, or if the key has a second level and the model always
         * subscribes second levels.
         *
         * @param alwaysSubscribeSecondLevel whether the second level of expanded entries shall be subscribed
         * @param isExpanded
         */
        public boolean shallRegisterSL(boolean alwaysSubscribeSecondLevel, boolean isExpanded) {
            // The parameter shadows the model field of the same name; the second clause reads the
            // field explicitly. For example, a collapsed entry still registers when its key has a
            // second level and the model always subscribes.
            return (isExpanded && alwaysSubscribeSecondLevel) || (getQuoteKey().has2ndLevel(null) && WatchlistTableModel.this.alwaysSubscribeSecondLevel);
        }

        /**
         * @see #shallRegisterSL(boolean, boolean)
         */
        public boolean shallRegisterSL(boolean alwaysSubscribeSecondLevel) {
            // Uses the entry's current expansion state.
            return shallRegisterSL(alwaysSubscribeSecondLevel, isExpanded());
        }

        /**
         * If not expanded, it has to unregister only if
         * the second level is always subscribed.
         *
         * @param alwaysSubscribeSecondLevel indication of the configuration
         */
        public boolean shallUnregisterSL(boolean alwaysSubscribeSecondLevel) {
            // Expanded entries with a container always qualify. Collapsed ones qualify only when
            // the key has a second level and the flag passed in is true.
            return ((isExpanded() || (getQuoteKey().has2ndLevel(null) && alwaysSubscribeSecondLevel)) && (secondLevel != null));
        }

        public boolean shallUnregisterSL() {
            // Uses the model's current always-subscribe flag.
            return shallUnregisterSL(alwaysSubscribeSecondLevel);
        }

        @Override
        public IQuoteKey getQuoteKey() {
            return quoteKey;
        }

        public Collection getSecondLevelEntries() {
            // Live vector, null when closed. Depth changes modify it in place.
            return secondLevelEntries;
        }

        public boolean hasSecondLevel() {
            // Means the entry has order book rows, not that its key supports a second level.
            // copyFrom uses it to decide whether to expand the copy again.
            return secondLevelEntries != null;
        }

        /**
         * opens the second level
         * and creates the second level entries
         *
         * @param subscribe
         *            the second level if not yet subscribed
         * @return a list with the created second row entries
         */
        public Collection openSecondLevel(boolean subscribe) {
            // The order book rows are replaced on every call, so callers check isExpanded first
            // and insert the returned rows into the vector themselves.
            status = OrderController.SECOND_LEVEL_EXPANDED;
            int sld = getSecondLevelDepth(getQuoteKey());

            // A manual depth wins. For example, a manual depth of 4 with a controller depth of 9
            // creates indices 0 to 3.
            if (isSecondLevelDepthChangedManually()) {
                sld = getSecondLevelDepthChangedManually();
            }

            secondLevelEntries = new Vector(sld);
            for (int i = 0; i < sld; i++) {
                secondLevelEntries.add(createSecondLevelEntry(FirstLevelEntry.this, i));
            }

            // Subscribes here only when asked, when no container is held yet and always-subscribe
            // is off. With always-subscribe on, the subscription comes from the bulk or per-key
            // paths instead.
            if (subscribe && (secondLevel == null) && !alwaysSubscribeSecondLevel) {
                this.secondLevel = getSecondLevelManager().addSecondLevelListener(quoteKey, this);
            }

            return secondLevelEntries;
        }

        /**
         * closes the second level and removes listeners
         * @return a list with the removed second row entries
         */
        public Collection closeSecondLevel() {
            // Returns the rows for the caller to take out of the vector.
            status = OrderController.SECOND_LEVEL_CLOSED;
            Vector result = secondLevelEntries;
            secondLevelEntries = null;

            // Under always-subscribe the container is kept, so the order book stays live while
            // collapsed.
            if (secondLevel != null && !alwaysSubscribeSecondLevel) {
                secondLevel.removeSecondLevelListener(this);
                secondLevel = null;
            }

            return result;
        }

        /**
         * whether the second level is expanded.
         * @return true if it is expanded otherwise false
         */
        public boolean isExpanded() {
            return status == OrderController.SECOND_LEVEL_EXPANDED;
        }

        /**
         * handles the notification that a new instance
         * of the push variable container has just been
         * created.
         * @param source
         *            the new first or second level
         */
        public void pushInitialized(final Object source) {
            // A newly created first level container replaces the placeholder and marks the entry
            // active again, which clears the inactive status set by deactivation.
            if (source instanceof IFirstLevel) {
                firstLevel = (IFirstLevel) source;
                isActive = true;
            }

            // A new second level container is stored as well. Then this entry's change listeners
            // are told.
            if (source instanceof ISecondLevel) {
                secondLevel = (ISecondLevel) source;
            }

            fireFirstLevelEntryChangeListeners(source);
        }

        /**
         *
         * @param push
         */
        protected void fireFirstLevelEntryChangeListeners(Object push) {
            // Holds the registry's monitor while calling listeners, so registering or removing
            // from another thread waits until notification ends.
            synchronized (firstLevelEntryChangeListeners) {
                for (Iterator iter = firstLevelEntryChangeListeners.iterator(); iter.hasNext();) {
                    FirstLevelEntryChangeListenerInfo info = (FirstLevelEntryChangeListenerInfo) iter.next();
                    if (info.getEntry() == this) {
                        info.getListener().entryChanged(push);
                    }
                }
            }
        }

        /**
         * handles the notification that a value has changed.
         * @param event
         *            the event
         */
        public void valueChanged(IPushEvent event) {
            // Repaints under the model lock using the cached rowIndex. Event type 2 repaints the
            // rows below the entry, and only while it is expanded; every other type repaints the
            // entry's own row.
            synchronized (getLock()) {
                if (event.getType() == 1) {
                    fireTableRowsUpdated(rowIndex, rowIndex);
                } else if (event.getType() == 2) {
                    if (this.isExpanded()) {
                        // The range length comes from getSecondLevelDepth for the key.
                        fireTableRowsUpdated(rowIndex + 1, rowIndex + getSecondLevelDepth(getQuoteKey()));
                    }
                } else {
                    fireTableRowsUpdated(rowIndex, rowIndex);
                }
            }

            // Events flagged with action 16 also send a PREPARE_UPDATE event for all rows and
            // columns, after the model lock is released.
            if (event.isAction(16)) {
                fireTableChanged(new TableModelEvent(WatchlistTableModel.this, 0, Integer.MAX_VALUE, TableModelEvent.ALL_COLUMNS, ObserverTableModel.PREPARE_UPDATE));
            }
        }

        /**
         * @param index
         *            column
         */
        @Override
        public ICSValue getValue(int index) {
            // Columns missing from the switch fall through to null at the end.
            switch (index) {
                case CODE:
                    return quoteKey.getLocalizedSecurityCode();

                case STOCKID:
                    // Reading the exchange of the empty row rebuilds its key from the current
                    // default exchange, so a changed default shows on the next paint. This getter
                    // can replace quoteKey without resubscribing.
                    if (isEmptyEntry()) {
                        String securityCode = quoteKey.getSecurityCode();
                        quoteKey = OSGiServices.get(IQuoteKeyFactory.class).getQuoteKey(securityCode, null, getDefaultStockExchange());
                    }
                    return quoteKey.getStockExchange();

                case SECURITY_NAME:
                    // An override wins over the pushed name; a null-valued override is logged but
                    // still returned.
                    if (securityName != null) {
                        if (securityName.isNull()) {
                            logger.log(4, "SecurityName is null!");
                        }
                        return securityName;
                    }
                    // Falls back to the container, which gives null on the placeholder.
                    return firstLevel.getShareName();

                // The bid, ask and last columns read the container's TPD values; the placeholder
                // returns null for all of them.
                case BIDVOLUME:
                    return firstLevel.getTPDBidSize();

                case BID:
                    return firstLevel.getTPDBid();

                case ASK:
                    return firstLevel.getTPDAsk();

                case ASKVOLUME:
                    return firstLevel.getTPDAskSize();

                case LAST:
                    return firstLevel.getTPDLastPrice();

                case LASTVOLUME:
                    return firstLevel.getTPDVolume();

                case LASTTIME:
                    return firstLevel.getTPDLastTime();

                case TODAYVOLUME:
                    return firstLevel.getTodayVolume();

                case DIFFREL:
                    return firstLevel.getRelativeDiff();

                case DIFFREL_MONTH:
                    return firstLevel.getRelativeDiffMonth();

                case DIFFREL_YEAR:
                    return firstLevel.getRelativeDiffYear();

                case PREV_PRICE:
                    return firstLevel.getPrevPrice();

                case OPEN_PRICE:
                    return firstLevel.getOpenPrice();

                case LAST_ADDENDUM:
                    return firstLevel.getLastAddendum();

                case HIGH_PRICE:
                    return firstLevel.getHighPrice();

                case LOW_PRICE:
                    return firstLevel.getLowPrice();

                case DATE_PREV:
                    return firstLevel.getDatePrev();

                case CN_DIFF_ABS:
                    return firstLevel.getAbsDiff();

                case TODAY_NUM_TRADES:
                    return firstLevel.getTodayNumTrades();

                case DATE_TODAY:
                    return firstLevel.getDateToday();

                case STATUS: {
                    // Checked in this order: the error object, then the inactive marker, then the
                    // expansion status for keys with a second level, then a loading marker until
                    // the container is initialized. For example, an entry still on the placeholder
                    // shows LOADING_IN_PROGRESS. An initialized container without a second level
                    // shows nothing.
                    if (hasError()) {
                        return firstLevel.getFirstLevelOnvistaErrors();
                    } else if (!isActive) {
                        return OrderController.FIRST_LEVEL_INACTIVE;
                    } else if (firstLevel.has2ndLevel()) {
                        return status;
                    } else if (!firstLevel.isInitialized()) {
                        return OrderController.LOADING_IN_PROGRESS;
                    }

                    return null;
                }

                // The alert columns are empty while no alert is held.
                case ALERTS:
                    return alert == null ? null : alert.getAlertState();

                case HIGH_ALERT:
                    return alert == null ? null : alert.getHighLimit();

                case LOW_ALERT:
                    return alert == null ? null : alert.getLowLimit();

                case COMMENT:
                    return comment;

                case OCT_QUANTITY:
                    return octQuantity;

                case CURRENCY:
                    return firstLevel.getCurrency();

                case ISIN:
                    return firstLevel.getIsin();

                case HIGH_ALERT_TYPE:
                    // The dummy-keyed row shows no alert type. The comparison is against the
                    // factory's plain dummy key, not the exchange-specific one from
                    // getDummyQuoteKey.
                    if (((Object) OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey()).equals(quoteKey)) {
                        return null;
                    }

                    // Once a limit exists, the alert's own type is shown instead of the local
                    // default.
                    if ((alert != null) && (alert.getAlertLimit(IAlert.HIGH) != null)) {
                        return (CSValue) alert.getValue(IAlert.ALERT_TYPE, IAlert.HIGH);
                    } else {
                        return highAlertType;
                    }

                case LOW_ALERT_TYPE:
                    if (((Object) OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey()).equals(quoteKey)) {
                        return null;
                    }

                    if ((alert != null) && (alert.getAlertLimit(IAlert.LOW) != null)) {
                        return (CSValue) alert.getValue(IAlert.ALERT_TYPE, IAlert.LOW);
                    } else {
                        return lowAlertType;
                    }

                case BIDTIME:
                    return firstLevel.getBidTime();

                case ASKTIME:
                    return firstLevel.getAskTime();

                case HIGHTHRESHOLD:
                    return firstLevel.getHighThreshold();

                case LOWTHRESHOLD:
                    return firstLevel.getLowThreshold();

                // Same override rule as the security name, applied to the mnemonic and, below, to
                // the US mnemonic, unit note and shortable columns.
                case MNEMONIC:
                    if (mnemonic != null) {
                        if (mnemonic.isNull()) {
                            logger.log(4, "mnemonic is null!");
                        }
                        return mnemonic;
                    }
                    return firstLevel.getMnemonic();

                case MNEMONIC_US:
                    if (mnemonicUS != null) {
                        if (mnemonicUS.isNull()) {
                            logger.log(4, "mnemonicUS is null!");
                        }
                        return mnemonicUS;
                    }
                    return firstLevel.getMnemonicUS();

                case UNIT_NOTE:
                    if (unitNote != null) {
                        if (unitNote.isNull()) {
                            logger.log(4, "unitNote is null!");
                        }
                        return unitNote;
                    }
                    return firstLevel.getUnitNote();

                case TRADE_PHASE:
                    return firstLevel.getTPDValueByIndex(44);

                case PLUS_MINUS:
                    return firstLevel.getTPDValueByIndex(43);

                case PREVALENCE_VOLUME:
                    // Shown only during an auction phase with an indicative price; otherwise
                    // empty.
                    if (firstLevel.isAuctionPhase() && (firstLevel.getIndicativePrice() != null)) {
                        return firstLevel.getTPDValueByIndex(47);
                    } else {
                        return null;
                    }

                case SHORTABLE:
                    if (shortable != null) {
                        if (shortable.isNull()) {
                            logger.log(4, "shortable is null!");
                        }
                        return shortable;
                    }
                    return firstLevel.getShortable();

                // entire order book

                case CUMULATIVE_BID_VOLUME:
                    return firstLevel.getValueByIndex(64);

                case CUMULATIVE_ASK_VOLUME:
                    return firstLevel.getValueByIndex(65);

                case AVERAGE_BID_PRICE:
                    return firstLevel.getValueByIndex(66);

                case AVERAGE_ASK_PRICE:
                    return firstLevel.getValueByIndex(67);

                // The indicative price columns come straight from the container.
                case INDIKATIVE_PRICE:
                    return firstLevel.getIndicativePrice();

                case INDIKATIVE_PRICE_ABS_DIFF:
                    return firstLevel.getTradePhaseQuoteAbsDifference();

                case INDIKATIVE_PRICE_REL_DIFF:
                    return firstLevel.getTradePhaseQuoteRelDifference();


            }
            // Columns without a case here, such as PORTFOLIO_NET, PRICE_CHECK_VALUE, BUY_SELL and
            // the own order counts, read as null from the entry.
            return null;
        }

        public boolean hasError() {
            // The placeholder has no error object, so this is false until a real container reports
            // one.
            return (firstLevel.getFirstLevelOnvistaErrors() != null) && (firstLevel.getFirstLevelOnvistaErrors().hasError());
        }

        public void alertTriggered(IAlertEvent event) {
            // an alert is currently never displayed as active
        }

        public void alertAttributeChanged(IAlertChangedEvent event) {
            // Any attribute change of the alert repaints the row through its cached index.
            fireTableRowsUpdated(rowIndex, rowIndex);
        }

        public void lifecycleChanged(IAlertLifecycleEvent event) {
            // Keys with empty values are ignored, because no alert is tracked for them.
            if (quoteKey.containsEmptyValues()) {
                return;
            }

            // Events for alerts of other keys are ignored.
            if (((Object) quoteKey).equals(event.getAlert().getQuoteKey())) {
                // A deleted alert is dropped, and the default types are loaded again for the now
                // empty limits.
                if (event.getLifecycleState() == IAlertLifecycleEvent.ALERT_DELETED) {
                    alert.removeAlertListener(this);
                    alert = null;
                    setAlertTypes();
                    fireTableRowsUpdated(rowIndex, rowIndex);
                } else {
                    // Any other lifecycle state adopts the alert only if none is held yet.
                    if (alert == null) {
                        alert = event.getAlert();
                        alert.addAlertListener(this);
                        fireTableRowsUpdated(rowIndex, rowIndex);
                    }
                }
            }
        }

    }

    /**
     *  A second level (order book) item in the model
     */
    public class SecondLevelEntry extends WatchlistEntry {

        /**
         * Base entry line
         */
        protected FirstLevelEntry parent;

        /**
         * Position within the second level
         */
        protected int secondLevelIndex;

        /**
         * secondLevelIndex stays fixed for the row's lifetime. Trimming always removes rows from
         * the end, so the indices of a book stay 0 to depth - 1.
         */
        public SecondLevelEntry(FirstLevelEntry parent, int secondLevelIndex) {
            this.parent = parent;
            this.secondLevelIndex = secondLevelIndex;
        }

        public FirstLevelEntry getParentEntry() {
            return parent;
        }

        public int getSecondLevelIndex() {
            return secondLevelIndex;
        }

        @Override
        int getLevel() {
            return SECOND_LEVEL;
        }

        @Override
        public boolean isStriped() {
            // Uses the parent's stripe flag.
            return parent.isStriped();
        }

        /**
         * @param index
         *            column
         */
        @Override
        public ICSValue getValue(int index) {
            // Nothing shows while the parent holds no second level container, for example after
            // collapsing or unsubscribing.
            ISecondLevel secondLevel = parent.secondLevel;
            if (secondLevel == null) {
                return null;
            }

            // STATUS shows the container's error object, or nothing when checkForNull finds it
            // empty.
            if (index == STATUS) {
                ICSQuoteKeyError errors = secondLevel.getSecondLevelOnvistaErrors();
                return CSValueHelper.checkForNull(errors) ? null : errors;
            }

            // OCT_QUANTITY shows the parent's value, so every row of the book displays it.
            if (index == OCT_QUANTITY) {
                return parent.octQuantity;
            }

            // The price and volume columns come from the order book line at this row's index. A
            // missing line shows nothing.
            IOrderBook book = secondLevel.getOrderBookEntry(secondLevelIndex);
            if (book != null) {

                CSValue result = null;

                switch (index) {
                    case BIDVOLUME:
                        result = book.getBidVolume();
                        break;

                    case BID:
                        result = book.getBidPrice();
                        break;

                    case ASK:
                        result = book.getAskPrice();
                        break;

                    case ASKVOLUME:
                        result = book.getAskVolume();
                        break;

                    case CUMULATIVE_BID_VOLUME:
                        result = book.getCumulativeBidVolume();
                        break;

                    case CUMULATIVE_ASK_VOLUME:
                        result = book.getCumulativeAskVolume();
                        break;

                    case AVERAGE_BID_PRICE:
                        result = book.getAverageBidPrice();
                        break;

                    case AVERAGE_ASK_PRICE:
                        result = book.getAverageAskPrice();
                        break;

                    default:
                        return null;
                }

                // Null results and CSValues holding no value both read as empty.
                if (result == null || result.isNull()) {
                    return null;
                } else {
                    return result;
                }
            }
            return null;
        }

        /**
         * @return always false
         */
        @Override
        public boolean isFirstLevel() {
            return false;
        }

        /**
         * a second level entry can not be edited
         * @return always false
         */
        @Override
        public boolean isEditable(int col) {
            return false;
        }

        @Override
        public int getFirstLevelRowIndex() {
            // Follows the parent's cached row, which is -1 once the parent has been unregistered.
            return parent.getRowIndex();
        }

        /**
         * @return the quote key of the parent first level entry
         */
        @Override
        public IQuoteKey getQuoteKey() {
            // Delegates, so a key change on the parent shows up in its rows.
            return parent.getQuoteKey();
        }

    }

    /**
     * callback of the first level subscription when entries are inserted
     */
    private class LoadCompletionCallback implements IRequestCallback {
        /**
         * One callback shared by all package inserts. It is synchronized on the callback object,
         * not on the model.
         */
        public synchronized void subscriptionStateChanged(int state) {
            switch (state) {
                // CONTAINER_CREATION_DONE repaints the whole table.
                case IPushManager.CONTAINER_CREATION_DONE:
                    fireTableDataChanged();
                    break;

                // SUBSCRIPTION_COMPLETED ends loading and replays an activation request that
                // setQuotesActive queued while loading.
                case IPushManager.SUBSCRIPTION_COMPLETED:
                    loading = false;
                    resumePendingActivation();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The single load callback passed with every package's first level request.
     */
    private LoadCompletionCallback loadCallback = new LoadCompletionCallback();

    /**
     * One tracker per model. Every registerAll call and every deactivation resets it.
     */
    private ActivationTracker activationTracker = new ActivationTracker();

    protected IFirstLevelManager getFirstLevelManager() {
        // The clocked manager service is cast to the plain manager interface. Every first level
        // subscription in this model is made through it.
        return (IFirstLevelManager) OSGiServices.get(IFirstLevelClockedManager.class);
    }

    protected ISecondLevelManager getSecondLevelManager() {
        // Same cast for the second level. Every second level subscription and bulk release in this
        // model goes through it.
        return (ISecondLevelManager) OSGiServices.get(ISecondLevelClockedManager.class);
    }

    protected TableModelEvent tme = new TableModelEvent(this);

}
