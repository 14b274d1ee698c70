/*
 * For watchlist tables, opens a save-as dialog built on that table; other panels are ignored. The
 * method returns 1 in both cases.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.dialogs.WatchlistSaveAsDialog;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;

import java.awt.event.ActionEvent;

public class  DefineWatchlistTemplateAction extends ScopedAction
{

     public int applicationActionPerformed(ActionEvent actionEvent,
        IBasePanel watchlistPanel)
     {
        if( watchlistPanel instanceof WatchlistTable )
        {
            WatchlistSaveAsDialog wDlg =
            new WatchlistSaveAsDialog((WatchlistTable)watchlistPanel);

            wDlg.show();
        }

        return 1;
     }
}
