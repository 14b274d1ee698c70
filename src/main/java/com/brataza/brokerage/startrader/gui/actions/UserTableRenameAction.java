package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;

import java.awt.event.ActionEvent;

public class UserTableRenameAction extends ScopedAction
{
	
	public UserTableRenameAction()
	{
		super(null);
	}

	public int applicationActionPerformed(ActionEvent e, IBasePanel panel)
	{
		this.setActionParent(panel.getComponent());
		return this.renameTable(panel);
	}
	
	private int renameTable(IBasePanel panel)
	{
	    // The cast requires a BasePanel; any other IBasePanel implementation throws
	    // ClassCastException.
	    if (((BasePanel)panel).renameActiveUserTable())
	        return 1;
	    
	    return 3;
	}
	
	/**
	 * Uses the currently processed panel and does not set the action parent.
	 */
	public int renameActiveUserTable()
	{
		return this.renameTable(this.getProcessedPanel());
	}
}
