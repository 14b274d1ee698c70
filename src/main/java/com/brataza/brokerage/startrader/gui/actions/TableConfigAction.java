/*
 * Opens the global preferences dialog on its sorting page when the active panel is a table
 * container whose table supports sorting. The result is 1 when the dialog closes with OK, 3 when
 * it closes any other way, and 2 when the table is not sortable.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.container.CDialog;

import java.awt.event.ActionEvent;

public class TableConfigAction extends ScopedAction
{
    int toSort;
    
    public final static int DEFAULT_SORT = 3;
    
	public TableConfigAction(int toSort)
	{
	    this.toSort = toSort;
	}
	
	
    public TableConfigAction()
    {
        this(DEFAULT_SORT);
    }


    
	public int applicationActionPerformed(ActionEvent e, com.brataza.brokerage.startrader.gui.panels.IBasePanel activePanel)
	{
		Object event = null;
		
		// Any other panel type gives 2 without opening the dialog.
		if (activePanel instanceof com.brataza.brokerage.startrader.gui.tables.BaseTableContainer)
		{
		    com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg dlg;
		    com.brataza.brokerage.startrader.gui.tables.BaseTable tbl = ((com.brataza.brokerage.startrader.gui.tables.BaseTableContainer)activePanel).getBaseTable();
          
            if (tbl.isSortTable()) 
		    {
		        dlg = com.brataza.brokerage.startrader.gui.dialogs.GlobalPrefsDlg.getInstance();
		        dlg.viewAndSelectAndShow(activePanel, new String[] {"ConfigComponentSorting"});
		        if (dlg.getModalResult() == CDialog.MR_OK)
		            return 1;
		        else
		            return 3;
		    }
		    
            return 2;
		}
		
		return 2;
	}
}
