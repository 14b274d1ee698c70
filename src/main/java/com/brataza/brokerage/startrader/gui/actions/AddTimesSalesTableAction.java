/*
 * Adds a times-and-sales table through the AddUserTableAction flow, available only while push
 * access is authorized. It supplies the dialog texts, a proposed name from the panel manager, a
 * reflectively built TimesSalesTable and a height sized for twenty rows.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.TimesSalesTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.core.IApplicationSettingsService;
import com.brataza.util.ClassResolver;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

public class AddTimesSalesTableAction extends AddUserTableAction {

	public AddTimesSalesTableAction() {
		this.dialogTitel = NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.AddTimesSalesTableAction");
		this.dialogMessage = NLS.getNLS("watchlist.usertimessalestablename.titel");
	}

	protected int applicationActionPerformed(ActionEvent e) throws java.lang.Exception {
				return super.applicationActionPerformed(e);
    }

	public String getPanelName() {
		String panelName = NLS.getNLS("com.brataza.brokerage.startrader.gui.tables.TimesSalesTable");
    panelName = OSGiServices.get(IPanelManager.class).getValidNameFromBase(panelName, null);
		return panelName;
   }


	/**
	 * Reads userPanel, so it can only run after the inherited flow has created the panel. With
	 * 16-pixel rows this gives 16 * 20 + 50 = 370, replacing AddUserTableAction's row-count based
	 * height.
	 */
	protected int getPanelHeight() {
		return ((BaseTable) userPanel).getTable().getRowHeight() * 20 + 50;
	}


	/**
	 * A missing push configuration disables the action instead of failing.
	 */
	public boolean canPerform() {
    PushSessionConfiguration config = OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class);
	 return config != null && config.isAuthorizedForPush();
	}

   protected Class getPanelClass() {
      return TimesSalesTable.class;
   }

   protected BasePanel createPanel() {
      return (BasePanel) ClassResolver.getObject(TimesSalesTable.class, new Object[] { null, panelName }, new Class[] { String.class, String.class });
   }

}
