/*
 * Inserts a new watchlist entry at the selected row of a WatchlistTable and decides whether that
 * action is enabled. applicationActionPerformed checks the panel type, index-list state and
 * editability. It then takes the component tree lock and the model's table lock, maps the selected
 * view row to a model index and inserts an entry built from the quote key factory's dummy key.
 * canPerform applies the same row mapping and allows the action only when the mapped entry is at
 * level 1.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.marketdata.quotekey.QuoteKeyException;

import java.awt.event.ActionEvent;

// ------------------------------------------------------------------------------
//
//                 CLASS WatchlistTableInsertAction
//
// ------------------------------------------------------------------------------


public class WatchlistTableInsertAction extends ScopedAction
{

    // --- Methods -----------------------------------------------------------------


    public int applicationActionPerformed(ActionEvent e, IBasePanel referencedPanel)
    {
        if(referencedPanel instanceof WatchlistTable)
        {
            setActionParent(referencedPanel.getComponent());
            WatchlistTable list = (WatchlistTable)referencedPanel;

            // Returns 2 without inserting when the table is not editable, or is an index list
            // whose changeIndexState call returns false; the short-circuit means changeIndexState
            // runs only for index lists.
            if((list.isIndexList() && !list.changeIndexState()) || !list.isEditable())
            {
                return 2;
            }
            WatchlistTableModel model = list.getWatchlistTableModel();
            // The tree lock is taken before the table lock; any other code that holds both must
            // take them in this order, or threads can deadlock.
            synchronized(referencedPanel.getComponent().getTreeLock())
            {
                synchronized(model.getTableLock())
                {
                    // getSelectedRow gives a view row, so it is mapped to the model index before
                    // use; a result below 0 skips the insert, but the method still returns 1.
                    int i = ((TableModelMapper)list.getTableModel()).mapToRealModelIndex(list.getTable().getSelectedRow());
                    if(i > -1)
                    {
                        try
                        {
                            model.insertWatchlistEntry(i, OSGiServices.get(IQuoteKeyFactory.class).getDummyQuoteKey());
                        }
                        catch(QuoteKeyException qke)
                        {
                        }
                    }
                }
            }
            return 1;
        }

        return 2;
    }


    public boolean canPerform()
    {
        IBasePanel referencedPanel = getProcessedPanel();
        if(referencedPanel instanceof WatchlistTable)
        {
            WatchlistTable list = (WatchlistTable)referencedPanel;
            WatchlistTableModel tModel = list.getWatchlistTableModel();
            // Same view-to-model mapping as the insert; an empty selection or an entry whose level
            // is not 1 returns false before super.canPerform is consulted.
            int i = ((TableModelMapper)list.getTableModel()).mapToRealModelIndex(list.getTable().getSelectedRow());
            return (i >= 0 && tModel.getLevel(i) == 1) && super.canPerform();
        }

        return false;
    }
}
