/*
 * Turns the portfolio positions of a depot into a two-level table held in one flat entries list.
 * Each portfolio is a top-level row, and when it is expanded its sub-entries follow it directly as
 * extra rows. createEntries rebuilds that list and a new PortfolioCache from the depot, carrying
 * state over from the previous entry with the same security code and blocked position. updateData
 * uses the observer hints to choose a full rebuild, a refresh of sub-entries only, or a plain
 * repaint. toggleExpansion and copyExpansionStatesFrom insert or remove sub-entry rows in place
 * and call reindex from the first changed position.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.ObserverHints;
import com.brataza.brokerage.startrader.gui.tables.model.DepotEntry;
import com.brataza.brokerage.startrader.gui.tables.model.DepotEntryWithFirstLevel;
import com.brataza.brokerage.startrader.gui.tables.model.DepotPortfolioEntry;
import com.brataza.brokerage.startrader.gui.tables.model.DepotPositionEntry;
import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.HierarchicalTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.IDepotEntry;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.IDepotEntity;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.IDepotPositionDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.bm.account.de.TradingDE;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.util.ClassResolver;
import com.brataza.util.InsertionVector;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import org.w3c.dom.Document;

/**
 * Answers the HierarchicalTableModel questions by checking the type of the entry stored at a row:
 * DepotPortfolioEntryDE rows are top level and all others are sub-entries.
 */
public class DepotTableModelDE extends AbstractDepotTableModelDE implements HierarchicalTableModel {
    
    Logger logger = Logger.getLogger(DepotTableModelDE.class);    
    
    /**
     * Column indices: setValueAt writes only DEPOT_COMMENT_INDEX and DEPOT_STOCKEXCHANGE_ID and
     * ignores every other column.
     */
    public static final int DEPOT_COMMENT_INDEX = 9;
    public static final int DEPOT_STOCKEXCHANGE_ID = 10;
    public static final int STATUS = 11;

    public static final int PROFIT_LOSS_INDEX = 301;
    public static final int PROFIT_LOSS_PERCENT_INDEX = 302;
    public static final int PURCHASE_QUOTATION_INDEX = 303;
    public static final int COST_VALUE_INDEX = 307;


    public static final int IS_SHORTABLE_INDEX = 345;
    public static final int NETTO_AMOUNT_INDEX = 367;
    public static final int DISPO_AMOUNT_INDEX = 366;
    public static final int CUSTODIAN_COUNTRY_TEXT_INDEX = 375;

    /**
     * Static, so every instance reports the same count through getColumnCount.
     */
    private static int columnCount = 21;
    
    // depot update (16) combined with portfolio-only refresh (2048)
    public static final ObserverHints UPDATE_ALL = new ObserverHints(ObserverHints.DEPOT_CHANGED);

    /**
     * Holds the portfolio entries of the last successful createEntries run, in depot order. It is
     * replaced as a whole at the end of each rebuild, read to carry state into the next rebuild,
     * and sized by getTopLevelRowIndices.
     */
    protected PortfolioCache portfolioCache = new PortfolioCache();           
    

	  
    /**
     * Constructor  
     */
    public DepotTableModelDE() {
        // The depot is looked up through the OSGi registry at construction, so IAccountService
        // must already be available when the model is created.
        IAccountService accountService = OSGiServices.get(IAccountService.class);
        setDepot(accountService.getDepot(null));
    }        
    
	
    /**
     * @see com.brataza.brokerage.startrader.gui.tables.model.HierarchicalTableModel#getTopLevelRowIndices()
     */
    public int[] getTopLevelRowIndices() {
        // Reads rows from the cached portfolio objects, which are the same objects held in
        // entries, so rows renumbered by reindex after an expansion are what gets reported here.
        int[] rows = new int[portfolioCache.getSize()];
        int currentRowPos = 0;
        for(Iterator it = portfolioCache.iterator(); it.hasNext();) {
            DepotPortfolioEntryDE entry = (DepotPortfolioEntryDE) it.next();
            rows[currentRowPos++] = entry.getRow();
        }
        return rows;
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.tables.model.HierarchicalTableModel#getNumberOfSublines(int)
     */
    public int getNumberOfSublines(int row) {
        // Only an expanded portfolio row has sublines. Sub-entry rows, collapsed portfolios, an
        // index outside the list and a null entry all give 0, and the last two are also logged at
        // level 5.
        try {
            Object entry = entries.get(row);
            if (!(entry instanceof DepotPortfolioEntryDE))
                return 0;
            else {
                DepotPortfolioEntryDE portfolioEntry = (DepotPortfolioEntryDE) entry;
                if (!portfolioEntry.isExpanded())
                    return 0;
                else { 
                    return portfolioEntry.getSubentriesCount();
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
    public boolean isToplevelRow(int row) {
        // An index outside the list gives false instead of an exception.
        try {
            Object entry = entries.get(row);
            return entry instanceof DepotPortfolioEntryDE;
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }        
    }


    protected InsertionVector createEntriesFromDepot() {
        // Delegates to createEntries, which also replaces portfolioCache as a side effect.
        return createEntries(false);          
    }        
    

    private InsertionVector createEntries(boolean retainExpandedStates) {
                 
        // The new list and cache are built on the side, so nothing visible changes until the whole
        // depot has been processed.
        PortfolioCache newPortfolioCache = new PortfolioCache();
        InsertionVector newEntries = new InsertionVector();
        IDepotDE depot = (IDepotDE) this.depot;
        if (depot != null) {           
            List depotPositions = depot.getPortfolioPositions();
            if (depotPositions != null) {
                
                for(Iterator it = depotPositions.iterator(); it.hasNext();) {
                    IPortfolioPositionDE bmPortfolioPosition = (IPortfolioPositionDE) it.next();
                    
                    ICSSecurityCode securityCode = bmPortfolioPosition.getSecurityCode();
                    
                    DepotPortfolioEntryDE guiPortfolioEntry;
                    
                    try {
                        // ClassResolver supplies the concrete class for DepotPortfolioEntry, which
                        // must take (DepotTableModel, IPortfolioPositionDE) and be a
                        // DepotPortfolioEntryDE. Any failure, including a failed cast, becomes a
                        // RuntimeException that aborts the whole rebuild and leaves entries and
                        // portfolioCache unchanged.
                        Class[] paramTypes = { DepotTableModel.class, IPortfolioPositionDE.class};
                        guiPortfolioEntry = (DepotPortfolioEntryDE) ClassResolver.getConstructor(DepotPortfolioEntry.class, paramTypes).newInstance(new Object[] {this, bmPortfolioPosition});
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    
                    // take over the state of the matching entry from the previous cache
                    DepotPortfolioEntryDE oldEntryCopy = (portfolioCache == null) ? null : portfolioCache.findEntry(securityCode, bmPortfolioPosition.getBlockedPosition());
                    newEntries.add(guiPortfolioEntry); 
                    if (oldEntryCopy != null){
                        // With a match, init copies the old entry's state before the sub-entries
                        // are rebuilt. A new position skips this and keeps its entry's defaults,
                        // so the isExpanded test below reflects either the carried-over state or
                        // those defaults.
                        guiPortfolioEntry.init(oldEntryCopy);
                        guiPortfolioEntry.updateSubEntries();                           
                    } else {
                        guiPortfolioEntry.updateSubEntries();                           
                    }
                    // Expanded portfolios get their sub-entries added straight after them, which
                    // gives the layout portfolio, its children, next portfolio. Example: P1
                    // expanded with 2 sub-entries and P2 collapsed gives P1, S1, S2, P2.
                    if (guiPortfolioEntry.isExpanded()){
                        DepotEntryDE[] subentr = guiPortfolioEntry.getSubentries();
                        if (subentr != null) {    
                            for(int ii=0; ii<subentr.length; ii++) {
                                newEntries.add(subentr[ii]);
                            }
                        }
                    }                      
                    newPortfolioCache.put(guiPortfolioEntry);

                    
                }
            }              
        }
        // Numbering starts at 0 over the finished list. The cache is swapped only here, after
        // every position has succeeded.
        reindex(newEntries, 0);
        portfolioCache = newPortfolioCache;
        return newEntries;
    }

    
    /**
     * Ersetzt Inhalt der entries vom DepotTableModel mit den derzeitigen Kurswerten des Depots
     */
    @Override
    public synchronized boolean updateData(Object source, Observable o, Object arg) {
        // A null argument is treated as UPDATE_ALL for the hint checks below.
        ObserverHints hints = (ObserverHints) arg;
        if (hints == null) {
            hints = UPDATE_ALL;
        }

        // A change to the comment only needs a repaint. It returns before super.updateData and
        // before any list is rebuilt.
        if(hints.isHint(ObserverHints.DEPOT_COMMENT_CHANGED)) {
            fireTableDataChanged();
            return false;            
        }
        
        super.updateData(source, o, arg);
        // A change to the portfolios means a full rebuild. The new list is installed first and
        // only then are the replaced entries passed to removeOldEntries.
        if (hints.isHint(ObserverHints.DEPOT_PORTFOLIO_CHANGED)) {
            InsertionVector oldEntries = this.entries;
            this.entries = createEntries(hints.isHint(ObserverHints.DEPOT_POSITIONS_CHANGED));
            removeOldEntries(oldEntries);    
            fireTableDataChanged();            
        } else if (hints.isHint(ObserverHints.DEPOT_POSITIONS_CHANGED)) {
            // nur portfolios, und deren subentries, werden neu geladen            

            Vector oldInvalidEntries = new Vector();
            // A change to positions only keeps the existing portfolio objects and their order and
            // rebuilds only their sub-entries. Every non-portfolio row is collected as stale and
            // dropped, and the expanded portfolios add their sub-entries again.
            InsertionVector newRecondensedEntries = new InsertionVector();
            
            for (Iterator it = entries.iterator(); it.hasNext();) {
                Object entry = it.next();
                if (entry instanceof DepotPortfolioEntryDE) {
                    DepotPortfolioEntryDE portfolio = (DepotPortfolioEntryDE)entry;  
                    portfolio.updateSubEntries();       
                    newRecondensedEntries.add(portfolio);
                    
                    if (portfolio.isExpanded()) {
                        // A portfolio that is no longer expandable is collapsed, so that its
                        // expanded flag matches the rows actually added.
                        if(portfolio.isExpandable()) {
                            DepotEntryDE[] subentr = portfolio.getSubentries();
                            for(int ii=0; ii< subentr.length; ii++) {
                                newRecondensedEntries.add(subentr[ii]);
                            }                            
                        } else {
                            portfolio.setExpanded(false);
                        }
                    }
                    
                } else {
                    oldInvalidEntries.add(entry); 
                }
            }            
            // Renumber, install and then release, in the same order as the full rebuild.
            reindex(newRecondensedEntries, 0);
            // invalid entries sind PositionEntries
            this.entries = newRecondensedEntries; 
            removeOldEntries(oldInvalidEntries);

            fireTableDataChanged();
        }
        
        // Returns false on every path.
        return false;
    }


    /**
     * Does not use this model's own depot. It writes the depot of the clearing account of each
     * TradingDE.F contract group into the user configuration document, using the account number as
     * the key. Any exception is logged at level 1 and stops the remaining groups.
     */
    public void save() {
        try {
            IUserConfiguration userConfig = OSGiServices.get(IUserConfiguration.class);
            Document xmlDocument = userConfig.getDocument();
            IDepot depot;
            
            IAccount tradingAcct;
            ICustomerService customerService = OSGiServices.get(ICustomerService.class);
            List contractGroup = customerService.getContractGroupsFor(TradingDE.F);
            for(Iterator it = contractGroup.iterator(); it.hasNext();) {                    
                IContractGroupDE group = (IContractGroupDE) it.next();
                tradingAcct = group.getClearingAccount();
                if(tradingAcct != null) {
                    depot = tradingAcct.getDepot();
                    if (depot != null) {
                        depot.toXml(xmlDocument, tradingAcct.getNumber());
                    }
                }
            }    
        } catch (Exception e) {
            logger.log(1, e);
        }
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex){
        return super.isCellEditable(rowIndex, columnIndex);
    }
    
    
    /**
     * A null value is ignored. entries.get runs outside the try block, so an invalid row index
     * propagates to the caller instead of being logged.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if(aValue == null) {
            return;
        }
        DepotEntry entry = (DepotEntry) entries.get(rowIndex);
        boolean hasBeenChanged = false;
        
        try {
            
            switch (columnIndex) {
                case DEPOT_COMMENT_INDEX: {
                    // 119: comment attribute
                    hasBeenChanged = entry.setValue(119, aValue);
                    break;
                }    
                
                case DEPOT_STOCKEXCHANGE_ID: {
            	    // This case applies to portfolio rows only; other rows are left unchanged and
            	    // fire no event.
            	    if(entry instanceof DepotPortfolioEntryDE) {
                	    // richtige stockexchange für die entries setzen (8: stock exchange id)
                	    DepotPortfolioEntryDE p = (DepotPortfolioEntryDE) entry;
                	    // The sub-entries get the new exchange first, unless the portfolio wraps a
                	    // single position. Only the portfolio's own setValue result decides
                	    // whether an event fires, and sub-entry rows get no cell events of their
                	    // own.
                	    if(p.subEntries != null && !p.isSinglePositionContainer() ) {
                            for(int ii=0; ii<p.subEntries.length; ii++) {
                        	    p.subEntries[ii].setValue(8, aValue);
                            }
                	    }
                	    // und portfolioentry hat auch die neue stockexchange
                	    hasBeenChanged = entry.setValue(8, aValue);
            	    }
                	break;
                }
    
                default: {
                    // An unsupported column returns at once, so no event fires.
                    return;
                }
            }

        } catch (Exception e) {
            logger.log(1, e);
        }
        // An exception leaves hasBeenChanged at its value from before the failing call. Events are
        // also suppressed while isFireEventBlocked is set.
        if(hasBeenChanged && !isFireEventBlocked) {
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }
    
    public IDepotEntry getRowEntry(int row) {
        // Unlike the query methods above, an invalid index is not caught here.
        IDepotEntry rowEntry = (IDepotEntry) entries.get(row);
        return rowEntry;        
    }

    /**
     * Example: a portfolio at row 2 with 3 sub-entries. Collapsing removes positions 3 to 5 and
     * fires rowsDeleted(3,5); expanding inserts them at 3 and fires rowsInserted(3,5). Collapsing
     * assumes the rows shown below the portfolio are exactly its current getSubentries, so the
     * sub-entries must not change while it is expanded without the list being rebuilt.
     */
    public void toggleExpansion(int row) {
        IDepotEntry entry = (IDepotEntry) entries.get(row);
        if(entry instanceof DepotPortfolioEntryDE) {
            DepotPortfolioEntryDE portfolio = (DepotPortfolioEntryDE) entry;
            if (portfolio.isExpandable() ) {
                DepotEntryDE[] subentries =  portfolio.getSubentries();
                int subentriesCount = subentries.length;
                if (portfolio.isExpanded()) {
                    entries.removeRange(row+1, row+subentriesCount+1);
                    reindex(row+1);
                    portfolio.setExpanded(false);
                    fireTableRowsDeleted(row+1, row+subentriesCount);
                } else {
                List subentriesList = Arrays.asList(subentries); 
                entries.addAll(row + 1, subentriesList);          
                reindex(row + 1);
                portfolio.setExpanded(true);                
                fireTableRowsInserted(row+1, row+subentriesCount);
                }                
            }
        }        
    }
    

    public int getColumnCount() {
        return columnCount;
    }
    

    /**
     * Liefert die DepotPosition zur Zeile, sofern die Zeile genau eine Position darstellt.
     */
    public IDepotPositionDE getAssociatedDepotPosition(int row) {
        // A position row returns its own entity. A portfolio row returns a position only when it
        // wraps exactly one; otherwise it returns null. Any other entry type, a null entry
        // included, is logged as unknown, and an index outside the list is logged and gives null.
        try {
            Object entry = entries.get(row);
            if (entry instanceof DepotPositionEntry) {
                return  (IDepotPositionDE) ((DepotPositionEntry) entry).getDepotEntity();                
            } else if (entry instanceof DepotPortfolioEntryDE) { 
                DepotPortfolioEntryDE portfolio = (DepotPortfolioEntryDE) entry;
                if( portfolio.isSinglePositionContainer() ) {
                    // wenn wirklich EINE DepotPosition dahinter, dann nimm sie
                    return  (IDepotPositionDE) portfolio.getSinglePosition().getDepotEntity();
                }
                return null;
            } else {
                logger.log(5, "DepotTableModelDE: Unknown entry type in getAssociatedDepotPosition()");
                return null;
            }
        } catch (ArrayIndexOutOfBoundsException aob) {
            logger.log(5, "DepotTablemodelDE: Tried to get associated depot position out of content range");
            return null;
        }
    }    


    /**
     * Prüft, ob die Zeile genau eine DepotPosition darstellt.
     */
    public boolean hasAssociatedDepotPosition(int row) {
        // Follows the same rules as getAssociatedDepotPosition, without logging: true exactly when
        // that method would return a position.
        try {
            Object entry = entries.get(row);
            if (entry instanceof DepotPositionEntry) {
                return true;
            } else { 
                    if (entry instanceof DepotPortfolioEntryDE) {
                    DepotPortfolioEntryDE dp2 = (DepotPortfolioEntryDE) entry ;                            
                    if( dp2.isSinglePositionContainer() ) {
                        return true;
                    }
                    return false;
                } else
                return false;                        
            }
        } catch (ArrayIndexOutOfBoundsException aob) {
            return false;
        }   
    }    


    /**
     * @see com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel#getDepotPositionAt(int)
     */
    public IDepotPosition getDepotPositionAt(int row) {
        // Single-position portfolios are resolved here, and every other row, multi-position
        // portfolios included, is left to the superclass.
        Object entry = entries.get(row);    
        if (entry instanceof DepotPortfolioEntryDE) {
            DepotPortfolioEntryDE dp2 = (DepotPortfolioEntryDE) entry;
            if ( dp2.isSinglePositionContainer() )
                return (IDepotPosition) dp2.getSinglePosition().getDepotEntity();
        } 
        return super.getDepotPositionAt(row);        
    }


    /**
     * Scans the list for the first entry whose entity is the same object, compared with ==, and
     * returns null if there is none. Every entry must be a DepotEntryWithFirstLevel, or the cast
     * fails.
     */
    protected IDepotEntry getEntry(IDepotEntity positionToFindEntryFor) {
        for(Iterator it = entries.iterator(); it.hasNext();) {
            DepotEntryWithFirstLevel current = (DepotEntryWithFirstLevel) it.next();
            if (current.getDepotEntity() == positionToFindEntryFor)
                return current;
        }
        return null;
    }
    
    /**
     * Expands every portfolio here that is expanded in sourceModel, but never collapses one.
     * Entries are matched by object identity, so both models must share the same
     * IPortfolioPosition objects. No table events are fired, so listeners must be notified
     * separately. The row is read again for each position, after the earlier insertions have been
     * reindexed.
     */
    public void copyExpansionStatesFrom(DepotTableModelDE sourceModel) {
        
        List portfolioPositions = ((IDepotDE) getDepot()).getPortfolioPositions();
        if (portfolioPositions != null) {
            for(Iterator it = portfolioPositions.iterator(); it.hasNext();) {
                IPortfolioPosition current = (IPortfolioPosition) it.next();
                DepotPortfolioEntryDE prevEntry = (DepotPortfolioEntryDE) sourceModel.getEntry(current);
                DepotPortfolioEntryDE curEntry = (DepotPortfolioEntryDE) getEntry(current);
                
                if (prevEntry != null && curEntry != null) {
                    if (prevEntry.isExpanded() && !curEntry.isExpanded()) {
                        DepotEntryDE[] subentr = curEntry.getSubentries(); 
                        int curRow = curEntry.getRow();
                        List subentriesList = Arrays.asList(subentr);
                        entries.addAll(curRow + 1, subentriesList);
                        reindex(curRow + 1);
                        curEntry.setExpanded(true);
                    }            
                }
            }
        }
        
        
    }
    
    /**
     * An ordered list of portfolio entries. Lookup is a linear scan using equals on the security
     * code and the blocked position.
     */
    public class PortfolioCache {
        Vector cached = new Vector();
        
        Iterator iterator() {
            return cached.iterator();
        }        
        
        DepotPortfolioEntryDE findEntry(ICSValue secCode, ICSValue blockedPos) {
            for(Iterator it = cached.iterator(); it.hasNext(); ) {
                DepotPortfolioEntryDE entry = (DepotPortfolioEntryDE) it.next();
                if(secCode.equals(entry.getDepotEntity().getSecurityCode()) &&
                        blockedPos.equals(((IPortfolioPositionDE) entry.getDepotEntity()).getBlockedPosition())) {
                    return entry;
                }
            }
            return null;          
        }
        
        public void put(DepotPortfolioEntryDE portfolio) {
            cached.add(portfolio);
        }
        
        public int getSize() {
            return cached.size();
        }
    }

    
    
}
