/*
 * Runs the shared flow that creates, configures and shows a user panel, leaving the panel-specific
 * parts to subclasses. applicationActionPerformed first settles panelName, either from the naming
 * dialog or from getPanelName. It then calls createPanel and loadPanelConfig, registers the panel
 * and any shortcut, sizes it through getPanelWidth and getPanelHeight, shows it in a tile frame
 * and activates it. The result stays in userPanel, which subclasses read after calling super.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.ApplicationFrame;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.IStroke;
import com.brataza.brokerage.startrader.gui.dialogs.GetUserTableNameDialog;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.library.gui.tiles.TileFactory;
import com.brataza.library.gui.tiles.TileManager;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.core.IApplicationSettingsService;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

public abstract class AddUserPanelAction extends NoScopedAction {

   protected BasePanel userPanel;
   protected String dialogTitel;
   protected String dialogMessage;

   protected String panelName = null;

   private static Logger logger = Logger.getLogger(AddUserPanelAction.class.getName());

   public boolean showDialog() {
      PushSessionConfiguration pushSessionConfiguration= OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class);
      return pushSessionConfiguration.isAuthorizedForPush();
   }

   protected int getPanelWidth() {
      return 400;
   }


   protected int getPanelHeight() {
      return 400;
   }


   protected int applicationActionPerformed(ActionEvent e) throws java.lang.Exception {
      try {
         GetUserTableNameDialog nameDlg = null;
         boolean doIt = true;
         IStroke shortCut = null;

         // The dialog proposes getPanelName and may return an edited name and a shortcut; the
         // action goes ahead only when its modal result is 1, otherwise it returns 3.
         if (showDialog()) {
            nameDlg = new GetUserTableNameDialog(ApplicationFrame.getInstance(), dialogTitel, dialogMessage,
                                                 getPanelName(), getPanelClass(), null);
            nameDlg.pack();
            nameDlg.show();
            nameDlg.dispose();
            shortCut = nameDlg.getShortCut();
            panelName = nameDlg.getTableName();
            doIt = (nameDlg != null && nameDlg.getModalResult() == 1);
         } else {
            panelName = getPanelName();
         }


         if (doIt) {
            // createPanel reads panelName, and the sizing hooks below read userPanel, so this
            // order must be kept.
            userPanel = createPanel();
            loadPanelConfig();
            setActionParent(userPanel);
            // A chosen shortcut is bound to PanelSelectAction with the panel's unique ID from the
            // panel manager.
            if (shortCut != null) {
               String panelKey = OSGiServices.get(IPanelManager.class).getUniqueID(userPanel);
               OSGiServices.get(IActionManager.class).registerKeyboardAction(shortCut, "PanelSelectAction", panelKey);
            }
            userPanel.setPanelTitle(userPanel.buildTitle());

            OSGiServices.get(IPanelManager.class).addConfigurationChangedListener(userPanel);
            OSGiServices.get(IPanelManager.class).registerPanel(userPanel);

            // Defaults are 400 by 400; subclasses may override either hook.
            int panelWidth = getPanelWidth();
            int panelHeight = getPanelHeight();
            userPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));
            TileManager.showInFrame( -1, -1, TileFactory.getInstance().getTile(userPanel));

            OSGiServices.get(IPanelManager.class).activatePanel(userPanel);
            return 1;
         } else
            return 3;
      } catch (Exception ex) {
         // Errors are logged and rethrown to the caller.
         logger.log(1, ex);
         throw ex;
      }
   }


   protected void loadPanelConfig() {
   }

   /**
    * Subclasses return the proposed name, the class handed to the dialog, and the new panel built
    * from panelName.
    */
   protected abstract String getPanelName();
   protected abstract Class getPanelClass();
   protected abstract BasePanel createPanel();


}
