/*
 * Adds a watchlist table panel through the inherited create, register, size and show sequence,
 * supplying a localized default name, the WatchlistTable class and a factory-built instance. The
 * optional sort configuration goes to the base table action, which applies it before this class
 * empties the new model and, with autoSort, sets the sort timeout to 0.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

public class AddWatchlistTableAction extends AddUserTableAction {

      /**
       * When true, the new table's sort timeout is set to 0.
       */
      protected boolean autoSort;

      /**
       * The title and message are read by the base action only when its showDialog returns true.
       */
      public AddWatchlistTableAction(boolean autoSort, SortConfiguration sc) {
         super(sc);
         this.autoSort = autoSort;
         this.dialogTitel = NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.AddWatchlistTableAction");
         this.dialogMessage = NLS.getNLS("watchlist.userwatchlisttablename.titel");
      }

	/**
	 * No auto sort and no sort configuration.
	 */
	public AddWatchlistTableAction() {
         this(false, null);
	}

      /**
       * Keeps autoSort off while still passing the sort configuration on.
       */
      public AddWatchlistTableAction(SortConfiguration sc) {
         this(false, sc);
      }


   protected int applicationActionPerformed(ActionEvent e) throws java.lang.Exception {
      int actionStatus = super.applicationActionPerformed(e);
      // Only after success are rows removed, so the new list starts empty; a null model is
      // skipped.
      if ( actionStatus == 1) {
         WatchlistTableModel model =((WatchlistTable)userPanel).getWatchlistTableModel();
         if (model != null) model.removeAllRows();
         if (autoSort == true) {
            ((WatchlistTable)userPanel).getSortTableModel().setSortTimeout(0L);
         }
      }
      return actionStatus;
   }


	/**
	 * The local panelName shadows the inherited field; the base action copies this result into the
	 * field only when no dialog is shown.
	 */
	protected String getPanelName() {
		String panelName = NLS.getNLS("com.brataza.brokerage.startrader.gui.tables.WatchlistTable");
        panelName = OSGiServices.get(IPanelManager.class).getValidNameFromBase(panelName, null);
		return panelName;
   }

   protected Class getPanelClass() {
      return WatchlistTable.class;
   }

   protected BasePanel createPanel() {
      // Two nulls, then the name chosen earlier.
      return WatchlistTable.createWatchlistTable(null, null, panelName);
   }
}
