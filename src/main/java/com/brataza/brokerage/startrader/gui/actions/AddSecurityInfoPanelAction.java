/*
 * Opens a security-info panel through the AddUserPanelAction flow, which asks for a name only when
 * push is authorized. The proposed name comes from the panel manager, and the panel comes from
 * SecurityInfoPanel's factory using the panelName the flow has just set.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.nls.NLS;

public class AddSecurityInfoPanelAction extends AddUserPanelAction {

	public AddSecurityInfoPanelAction() {
		loadIcons("SecurityInfo");
		dialogMessage = NLS.getNLS("SecurityInfo.panel.titel");
	}


   protected String getPanelName() {
      String panelName = NLS.getNLS("com.brataza.brokerage.startrader.gui.panels.SecurityInfoPanel");
      panelName = OSGiServices.get(IPanelManager.class).getValidNameFromBase(panelName, null);
		return panelName;
  }

   protected BasePanel createPanel() {
      return SecurityInfoPanel.createSecurityInfoPanel(null, panelName);
   }

   protected Class getPanelClass() {
      return SecurityInfoPanel.class;
   }



   /**
    * Fixed 500-pixel height; the width stays at the inherited 400.
    */
   protected int getPanelHeight() {
      return 500;
   }
}
