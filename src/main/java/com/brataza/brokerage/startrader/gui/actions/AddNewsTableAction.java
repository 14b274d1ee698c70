/*
 * Adds a news table panel through the shared AddUserTableAction flow. The constructor sets the
 * dialog texts and getPanelName proposes a name. Once the inherited flow has filled panelName,
 * createPanel builds the NewsTable reflectively from a (String, String) constructor.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.NewsTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

public class AddNewsTableAction extends AddUserTableAction {

	public AddNewsTableAction() {
		this.dialogTitel = NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.AddNewsTableAction");
		this.dialogMessage = NLS.getNLS("news.tablename.titel");
	}

	public String getPanelName() {
		String panelName = NLS.getNLS("com.brataza.brokerage.startrader.gui.tables.NewsTable");
       panelName = OSGiServices.get(IPanelManager.class).getValidNameFromBase(panelName, null);
		return panelName;
    }


	/**
	 * Always true, so the naming dialog opens even when push is not authorized, unlike the
	 * inherited check.
	 */
	public boolean showDialog() {
		return true;
	}


   protected Class getPanelClass() {
      return NewsTable.class;
   }

   protected BasePanel createPanel() {
      return (BasePanel) ClassResolver.getObject(NewsTable.class, new Object[] { null, panelName }, new Class[] { String.class, String.class });
   }



}
