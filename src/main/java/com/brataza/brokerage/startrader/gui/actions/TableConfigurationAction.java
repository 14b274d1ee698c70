/*
 * Base action that opens the shared preferences dialog on configuration pages for the active
 * table. Subclasses pick the pages by overriding configComponentNames, which returns an empty
 * array here. The table becomes the action parent first. The result is 1 on OK, 3 otherwise, and 2
 * for non-table panels.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.container.CDialog;
import com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.BaseTableContainer;

import java.awt.event.ActionEvent;

public class TableConfigurationAction extends ScopedAction
{
	
	public TableConfigurationAction()
	{
		super(null);
	}

	public int applicationActionPerformed(ActionEvent e, IBasePanel activePanel) 
	{
		Object event = null;
		
		if (activePanel instanceof BaseTableContainer)
		{
		    this.setActionParent(((BaseTableContainer)activePanel).getBaseTable());

		    GlobalPrefsDlg pdlg = GlobalPrefsDlg.getInstance();
		    pdlg.viewAndSelectAndShow(activePanel, configComponentNames());
		    
		    if (pdlg.getModalResult() == CDialog.MR_OK)
		        return 1;
		    
            return 3;
		}
	    
		return 2;
	}

    
    protected String[] configComponentNames() {
    	
    	return new String[0];
    }
}
