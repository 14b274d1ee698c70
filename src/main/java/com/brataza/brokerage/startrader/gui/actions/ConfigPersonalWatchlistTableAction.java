/*
 * Opens a fresh watchlist configuration dialog on each call and returns 1. canPerform follows only
 * the action's enabled state.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.dialogs.WatchlistConfigDialog;

import java.awt.event.ActionEvent;

public class ConfigPersonalWatchlistTableAction extends NoScopedAction
{


   public ConfigPersonalWatchlistTableAction()
   {
      super();
   }

   public int applicationActionPerformed(ActionEvent actionEvent)
   {

      // The returned frame is discarded; only the call itself is made.
      ApplicationFrame.getInstance();
      WatchlistConfigDialog cfgDlg = new WatchlistConfigDialog();
      cfgDlg.setVisible(true);
      return 1;
    }


    protected boolean canPerform()
    {
       return isEnabled();
    }


}
