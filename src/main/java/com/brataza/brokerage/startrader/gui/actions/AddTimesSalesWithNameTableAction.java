/*
 * Opens a times-and-sales table already set to the security chosen in the active panel. It reads
 * the panel's preferred quote key, lets the inherited flow create the table without a dialog, then
 * sets the stock exchange and security code on userPanel. The height targets thirty rows, capped
 * to the screen.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.TimesSalesTable;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JTable;

public class AddTimesSalesWithNameTableAction extends AddTimesSalesTableAction {

   private static Logger logger = Logger.getLogger(AddTimesSalesWithNameTableAction.class.getName());

   protected int applicationActionPerformed(ActionEvent e) throws java.lang.Exception {
      try {
         IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();
         if (!(panel instanceof IFirstLevelDescriptorsKeeper))
            return 2;
         setActionParent((Component) panel);
         IQuoteKey quoteKey = ((IFirstLevelDescriptorsKeeper) panel).getPreferedQuoteKey();
         // The setters below need userPanel, which super assigns; without a quote key the action
         // returns 2 before anything is created.
         if (quoteKey == null)
            return 2;
         else
            super.applicationActionPerformed(e);
         ((TimesSalesTable) userPanel).setStockExchangeID(quoteKey.getStockExchange().cloneObject());
         ((TimesSalesTable) userPanel).setSecurityCode(quoteKey.getSecurityCodeObject().getSecurityCode().cloneObject());
         return 1;
      } catch (Exception ex) {
         // Failures are logged, then reported as 2 rather than rethrown.
         logger.log(1, ex);
         return 2;
      }

   }

   public boolean canPerform() {
      // A null result from fetch disables the action rather than failing.
      IPanelManager pm = OSGiServices.fetch(IPanelManager.class);
      if (pm != null) {
         IBasePanel panel = pm.getActivePanel();
         if (panel instanceof BaseTable) {
            JTable table = ((BaseTable) panel).getTable();
            // Multi-row selections are excluded; super.canPerform then adds the push-authorization
            // check.
            if (table.getSelectedRowCount() > 1)
               return false;
         }
         if (super.canPerform() && panel instanceof IFirstLevelDescriptorsKeeper) {
            IQuoteKey quoteKey = ((IFirstLevelDescriptorsKeeper) panel).getPreferedQuoteKey();
            return quoteKey != null && !CSValueHelper.checkForNull(quoteKey.getSecurityCodeObject().getSecurityCode()) && !quoteKey.isPropriarity() && quoteKey.getSecurityCode().length() > 0;
         }
      }
      return false;
   }

   public boolean showDialog() {
      return false;
   }


   /**
    * Thirty rows plus 80 pixels, capped 80 pixels below the screen height. For example, 20-pixel
    * rows give 680, which a 700-pixel screen cuts to 620.
    */
   protected int getPanelHeight() {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      int anzzeilen = 30;
      int tabH = ((BaseTable) userPanel).getTable().getRowHeight() * anzzeilen + 80;
      if (tabH > screenSize.getHeight() - 80)
         tabH = (int) screenSize.getHeight() - 80;
      return tabH;
   }
}
