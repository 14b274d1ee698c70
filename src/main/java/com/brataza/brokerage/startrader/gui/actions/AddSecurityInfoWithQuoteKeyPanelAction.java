/*
 * Opens a security-info panel already bound to the security chosen in the active panel. It looks
 * through a table container to its table and takes that panel's preferred quote key. It then lets
 * the inherited flow create the panel without a dialog, and passes the quote key and any one-click
 * quantity to the new userPanel.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OneClickTradingPanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.JTable;


public class AddSecurityInfoWithQuoteKeyPanelAction extends AddSecurityInfoPanelAction {

   protected int applicationActionPerformed(ActionEvent e) throws java.lang.Exception {
      try {
         IQuoteKey quoteKey;
         IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();

         // A container is replaced by its inner table, so the quote-key check below is made on the
         // table.
         if (panel instanceof BaseTableContainer)
            panel = ((BaseTableContainer) panel).getBaseTable();

         if (panel instanceof IFirstLevelDescriptorsKeeper) {
            setActionParent((Component) panel);
            ICSOrderAmount oca = null;
            quoteKey = ((IFirstLevelDescriptorsKeeper) panel).getPreferedQuoteKey();
            // Without a quote key the action returns 2 before any panel exists; otherwise super
            // runs, and because showDialog is false it never stops at a dialog, so userPanel holds
            // the new panel.
            if (quoteKey == null)
               return 2;
            else
               super.applicationActionPerformed(e);
            // Only a one-click trading panel supplies a quantity; for any other source oca stays
            // null when passed to setQuoteKey.
            if (panel instanceof OneClickTradingPanel)
               oca = ((OneClickTradingPanel) panel).getOCTQuantity();
            ((SecurityInfoPanel) userPanel).setQuoteKey(quoteKey, oca);
            ((SecurityInfoPanel) userPanel).setTitle(quoteKey);
         } else
            return 2;
         return 1;

      } catch (Exception ex) {
         // Any exception from the steps above becomes 2 without being logged.
         return 2;
      }

   }

   public boolean showDialog() {
      return false;
   }

   /**
    * Requires a single-row selection when the source is a table container, and a preferred quote
    * key that exists, passes CSValueHelper.checkForNull, is not isPropriarity and has a non-empty
    * security code.
    */
   public boolean canPerform() {
      IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();
      if (panel instanceof BaseTableContainer) {
         panel = ((BaseTableContainer) panel).getBaseTable();
         JTable table = ((BaseTable) panel).getTable();
         if (table != null && table.getSelectedRowCount() > 1)
            return false;
      }
      if (super.canPerform() && panel instanceof IFirstLevelDescriptorsKeeper) {
         IQuoteKey quoteKey = ((IFirstLevelDescriptorsKeeper) panel).getPreferedQuoteKey();
         return quoteKey != null && !CSValueHelper.checkForNull(quoteKey.getSecurityCodeObject().getSecurityCode()) && !quoteKey.isPropriarity() && quoteKey.getSecurityCode().length() > 0;
      } else
         return false;
   }
}
