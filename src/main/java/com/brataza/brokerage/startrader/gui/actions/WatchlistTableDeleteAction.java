/*
 * Deletes the selected rows of the active watchlist table. View row indices are mapped to model
 * indices through the TableModelMapper and turned into anchor objects under the model's table
 * lock. The rows are removed by anchor after the lock is released. canPerform requires a selection
 * whose first row is at level 1 in the model, plus the inherited checks.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;

import java.awt.event.ActionEvent;

public class WatchlistTableDeleteAction extends ScopedAction {

    public WatchlistTableDeleteAction() {
    }

    public int applicationActionPerformed(ActionEvent e,
            com.brataza.brokerage.startrader.gui.panels.IBasePanel panel) {
        if (panel instanceof WatchlistTable) {
            this.setActionParent(panel.getComponent());

            int ret = 1;
            WatchlistTable tbl = (WatchlistTable)panel;
            
            // Index lists that refuse the state change and non-editable tables give 2 without
            // deleting.
            if (tbl.isIndexList()
                    && !tbl.changeIndexState())
                return 2;
            if (!tbl.isEditable())
                return 2;

            WatchlistTableModel tblr = tbl.getWatchlistTableModel();

            TableModelMapper mapper = (TableModelMapper)tbl.getTableModel();
            Object[] vals = null;
            synchronized (tblr.getTableLock()) {
                // Selection is read inside the lock. Example: view rows {0, 2} mapped to model
                // rows {4, 1} pass {4, 1} to getAnchors.
                int[] index = tbl.getTable().getSelectedRows();
                int[] real = new int[index.length];
                for (int i = 0; i < index.length; i++)
                    real[i] = mapper.mapToRealModelIndex(index[i]);
                vals = tblr.getAnchors(real);
            }
            if (vals != null)
                tblr.removeRows(vals);

            return ret;
        }

        return 2;
    }

    public boolean canPerform() {
        IBasePanel panelToProcess = this.getProcessedPanel();
        if (panelToProcess instanceof WatchlistTable) {
        } else {
            return false;
        }
        WatchlistTable prt = (WatchlistTable)panelToProcess;
        WatchlistTableModel tblr = prt.getWatchlistTableModel();
        int idx = prt.getTable().getSelectedRow();
        // getSelectedRow gives -1 with no selection, so the level check is only reached for a real
        // row.
        return idx >= 0
                && tblr.getLevel(((TableModelMapper)prt.getTableModel()).mapToRealModelIndex(idx)) == 1
                && super.canPerform();
    }

}
