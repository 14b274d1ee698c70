/*
 * A depot table model that adds two realtime profit-and-loss columns and keeps its rows current
 * from depot push events. The constructor registers the model as push listener when a depot
 * exists, and close unregisters it. pushPerformed finds the row of the pushed position's
 * portfolio: an expanded one has its sub-rows rebuilt in entries under a lock, a collapsed one is
 * refreshed in place, and an unknown one is appended when the action is 1.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.model.DepotPortfolioEntry;
import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.IDepotEntry;
import com.brataza.brokerage.startrader.gui.tables.model.de.DepotPortfolioEntryDE;
import com.brataza.brokerage.startrader.gui.tables.model.de.DepotTableModelDE;
import com.brataza.service.bm.account.de.IDepotDE;
import com.brataza.service.bm.account.de.IDepotPushEventDE;
import com.brataza.service.bm.account.de.IDepotPushListener;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.bm.account.de.pro.IPortfolioPositionDEPRO;
import com.brataza.util.ClassResolver;

public class DepotTableModelDEPRO extends DepotTableModelDE implements IDepotPushListener {
    public static final int PROFIT_AND_LOSS_REALTIME_INDEX = 407;
    public static final int PROFIT_AND_LOSS_PERCENT_REALTIME_INDEX = 408;

    /**
     * Shared by all instances and reported unchanged by getColumnCount.
     */
    private static int columnCount = 23;

    public DepotTableModelDEPRO() {
        super();
        if (depot != null) {
            ((IDepotDE) depot).addDepotPushListener(this);
        }
    }

    public int getColumnCount() {
        return DepotTableModelDEPRO.columnCount;
    }

    public void pushPerformed(IDepotPushEventDE event) {
        IPortfolioPositionDEPRO portfolioPosition = (IPortfolioPositionDEPRO) event.getPortfolioParent();
        IDepotEntry depotEntry = this.getEntry(portfolioPosition);
        if (depotEntry != null) {
            DepotPortfolioEntryDE portfolioEntry = (DepotPortfolioEntryDE) depotEntry;
            int row = portfolioEntry.getRow();

            if (portfolioEntry.isExpanded()) {
                synchronized(this) {
                    int count = portfolioEntry.getSubentriesCount();
                    // Sub-rows follow the portfolio row, so with row 3 and 2 sub-entries this is
                    // removeRange(4, 6). The count is read before updateSubEntries can change it.
                    entries.removeRange(row + 1, row + count + 1);
                    portfolioEntry.updateSubEntries();
                    // A portfolio left with no sub-entries is marked collapsed instead of being
                    // reinserted, which keeps the expanded flag in line with entries.
                    if (portfolioEntry.isExpandable()) {
                        entries.insert(portfolioEntry.getSubentries(), row + 1);
                    } else {
                        portfolioEntry.setExpanded(false);
                    }
                    reindex(row);
                }
                // A full data change is fired after the lock is released, because the number of
                // rows may have changed.
                this.fireTableDataChanged();
            } else {
                portfolioEntry.updateSubEntries();
                fireTableRowsUpdated(row, row);
            }

        } else {
            IPortfolioPositionDEPRO portfolioPositionDEPRO = portfolioPosition;
              // action 1: a new portfolio position was inserted
              if (event.getAction() == 1) {
                    DepotPortfolioEntryDE portfolioEntry;
                    try {
                        // The entry class comes from ClassResolver for DepotPortfolioEntry and is
                        // built through its (DepotTableModel, IPortfolioPositionDE) constructor.
                        // Any reflection failure is rethrown unchecked.
                        portfolioEntry = (DepotPortfolioEntryDE) ClassResolver.getConstructor(DepotPortfolioEntry.class, new Class[]{DepotTableModel.class, IPortfolioPositionDE.class}).newInstance(new Object[]{this, portfolioPositionDEPRO});
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                    portfolioEntry.updateSubEntries();
                    portfolioCache.put(portfolioEntry);
                    // The row index is taken before the add, so with 10 rows the new entry gets
                    // row 10.
                    portfolioEntry.setRow(entries.size());
                    entries.add(portfolioEntry);
              }
                  this.fireTableDataChanged();
              }
    }

    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }

    public void close() {
        super.close();
        if (depot != null) {
            ((IDepotDE) depot).removeDepotPushListener(this);
        }
    }
}
