/*
 * Extends the user-panel flow for tables. It loads the panel manager's template config into the
 * new table, and sizes the frame from the table's columns and rows when push is authorized. It can
 * also apply a sort configuration once the table exists.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.brokerage.startrader.gui.tables.TableConfigObjectStruct;
import com.brataza.brokerage.startrader.gui.tables.sort.SortConfiguration;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.config.PushSessionConfiguration;
import com.brataza.service.core.IApplicationSettingsService;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

public abstract class AddUserTableAction extends AddUserPanelAction {

   protected SortConfiguration sortConfiguration = null;


   public AddUserTableAction(){
      this(null);
   }

   /**
    * setEnabled runs first; a null sc means no sort is applied.
    */
   public AddUserTableAction(SortConfiguration sc) {
      setEnabled();
      sortConfiguration = sc;
   }


   protected int applicationActionPerformed(ActionEvent e) throws java.lang.Exception {
      int actstat=  super.applicationActionPerformed(e);
		// Sorting is applied only after a return of 1 and only to sort tables. It uses a new
		// SortConfiguration built from the stored one, so the action keeps its own instance.
		if (actstat==1 &&
          (sortConfiguration!=null) && ((BaseTable)userPanel).isSortTable())
			((BaseTable)userPanel).changeModelSort(new SortConfiguration(sortConfiguration));

		return actstat;
   }

   /**
    * Sums the widths of columns marked default-visible: widths 80, 120 and 60 give 260. Without a
    * table or push authorization, the panel's preferred width is used.
    */
   protected int getPanelWidth() {
		if (((BaseTable)userPanel).getTable()!=null && OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class).isAuthorizedForPush()) {
			Enumeration enumeration = ((BaseTable)userPanel).getDefaultConfigObject().elements();
			int panelwidth=0;
			while(enumeration.hasMoreElements()) {
				TableConfigObjectStruct tableConfigObjectStruct = (TableConfigObjectStruct) enumeration.nextElement();
				if(tableConfigObjectStruct.isDefaultVisible()) {
					panelwidth += tableConfigObjectStruct.getColumnWidth();
				}
			}

			return panelwidth;
		}
		else
			return userPanel.getPreferredSize().width;
    }

   /**
    * Row count clamped to 20..70, times row height, plus header height: 5 rows of 16 pixels with a
    * 20-pixel header give 20 * 16 + 20 = 340.
    */
   protected int getPanelHeight() {
		if (((BaseTable)userPanel).getTable()!=null && OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class).isAuthorizedForPush()) {
			int anzzeilen = ((BaseTable)userPanel).getTable().getRowCount();
			if (anzzeilen > 70) anzzeilen = 70;
			if (anzzeilen < 20) anzzeilen = 20;
			return ((BaseTable)userPanel).getTable().getRowHeight() * anzzeilen + ((BaseTable)userPanel).getHeader().getHeight();
		}
		else
			return userPanel.getPreferredSize().height;
    }


   public boolean showDialog() {
      PushSessionConfiguration pushSessionConfiguration = OSGiServices.get(IApplicationSettingsService.class).get(PushSessionConfiguration.class);
      return pushSessionConfiguration.isAuthorizedForPush();
   }


   protected void loadPanelConfig() {
      ((BaseTable) userPanel).load(OSGiServices.get(IPanelManager.class).getTemplateConfig(userPanel));
   }



}
