/*
 * Opens a user table panel that lists one security across its exchanges, using the preferred quote
 * key of the active panel. canPerform enables the action only for an active panel that supplies a
 * quote key where isPropriarity is false and the security code is non-empty, and not when more
 * than one table row is selected. applicationActionPerformed stores that key and runs the
 * inherited action. When that call returns 1, it clears the panel's rows, and it then loads quote
 * keys for the security code. getPanelName, getPanelHeight, getPanelClass and createPanel supply
 * the panel's title, size, type and instance to the inherited logic.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.gui.actions.AddUserTableAction;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.de.AllStockExchangesToWKNTableDE;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

public class AddAllStockExchangesToWKNActionDE extends AddUserTableAction
{
   
   private static Logger logger = Logger.getLogger(AddAllStockExchangesToWKNActionDE.class.getName());
   
   /**
    * WPK-Aktuell
    */
   private IQuoteKey quoteKey;

   /**
    * Default Konstruktor
    */
   public AddAllStockExchangesToWKNActionDE()
   {
      super();
      dialogTitel = NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.AddAllStockExchangesToWKNAction");
   }

   @Override
   protected int applicationActionPerformed(ActionEvent e) throws Exception
   {
      IPanelManager panelManager = OSGiServices.get(IPanelManager.class);

      IBasePanel activePanel = panelManager.getActivePanel();

      if(activePanel instanceof IFirstLevelDescriptorsKeeper)
      {
          setActionParent(activePanel.getComponent());
          // getPanelName reads this field and would throw a NullPointerException if it were still
          // unset.
          this.quoteKey = ((IFirstLevelDescriptorsKeeper) activePanel).getPreferedQuoteKey();

          try
          {
             // When the inherited call returns 1, existing rows in the watchlist model are removed
             // so that the panel shows only the quote keys loaded next.
             if(super.applicationActionPerformed(e) == 1)
             {
                // remove all content
                WatchlistTableModel model = ((WatchlistTable)userPanel).getWatchlistTableModel();
                if( model != null)
                {
                   model.removeAllRows();
                }
             }
             // userPanel is cast to the class that createPanel builds; loading happens for every
             // result of the inherited call that does not throw.
             AllStockExchangesToWKNTableDE customPanel = (AllStockExchangesToWKNTableDE)userPanel;
             customPanel.loadQuoteKeys(this.quoteKey.getSecurityCode());
             return 1;
          }
          catch(Exception exc)
          {
             // panel is already created
             logger.log(1, exc);
             // On any failure the panel is closed and an error message is shown, and the method
             // falls through to return 2.
             userPanel.close();
             String message = NLS.getNLS("watchlist.usertablename.error");
             OSGiServices.get(UIService.class).getMessageHandler().showInformationDialog(message, getActionParent());
          }
          
       }

       // 2 is also returned when the active panel is not an IFirstLevelDescriptorsKeeper, in which
       // case nothing is done.
       return 2;
   }

   public boolean canPerform()
   {
      // fetch is used together with a null check, so the action is disabled when no panel manager
      // is available.
      IPanelManager panelManager = OSGiServices.fetch(IPanelManager.class);
      if( panelManager != null)
      {
         IBasePanel activePanel = panelManager.getActivePanel();
         if (activePanel instanceof BaseTable &&
             ((BaseTable)activePanel).getTable().getSelectedRowCount() > 1 )
         {
           return false;
         }
         if(activePanel instanceof IFirstLevelDescriptorsKeeper)
         {
             IQuoteKey quoteKey = ((IFirstLevelDescriptorsKeeper) activePanel).getPreferedQuoteKey();
             // All four conditions must hold: a key exists, isPropriarity is false, CSValueHelper
             // finds the security code object not null, and the code string is non-empty.
             return quoteKey != null && !quoteKey.isPropriarity() && !CSValueHelper.checkForNull(quoteKey.getSecurityCodeObject().getSecurityCode()) && quoteKey.getSecurityCode().length() > 0;
         }
      }
      return false;
   }

   public boolean showDialog()
   {
      return false;
   }

   public String getPanelName()
   {
      // For example, security code 123456 gives "123456 - " followed by the localized table title,
      // which is then passed through getValidNameFromBase.
      String panelTtitle = quoteKey.getSecurityCode() + " - " + NLS.getNLS("com.brataza.brokerage.startrader.gui.tables.AllStockExchangesToWKNTable");
      IPanelManager panelManager = OSGiServices.get(IPanelManager.class);
      panelTtitle = panelManager.getValidNameFromBase(panelTtitle, null);
      return panelTtitle;
   }

   protected int getPanelHeight()
   {
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      // The height leaves room for ten rows plus 70 pixels, so a row height of 20 gives 270; if
      // that exceeds the screen, the screen height minus 40 is used.
      int height = ((BaseTable)(Object)userPanel).getTable().getRowHeight() * 10 + 70;
      if(height > screenSize.getHeight())
      {
           height = (int)screenSize.getHeight() - 40;
      }
      return height;
   }

   /**
    * {@inheritDoc}
    */
   protected Class getPanelClass()
   {
      return AllStockExchangesToWKNTableDE.class;
   }

   protected BasePanel createPanel() {    
     return new AllStockExchangesToWKNTableDE(null, null, panelName);
   }
}
