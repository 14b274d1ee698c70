package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.gui.tables.NewsBaseTable;
import com.brataza.brokerage.startrader.util.BrowserControl;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassResolver;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * This action is performed on a news table. The URL inside the selected message is opened with the default
 * webbrowser.
 * 
 */

public class ShowMessageAction extends ScopedAction {

	/** 
	 * @see com.brataza.brokerage.startrader.gui.actions.ApplicationAction#applicationActionPerformed(ActionEvent, IBasePanel)
	 */
	public int applicationActionPerformed(ActionEvent e, IBasePanel activePanel) {
		return showMessage(activePanel);
	}

	public int showMessage( IBasePanel activePanel ) {
		if (activePanel instanceof NewsBaseTable) {
			setActionParent(activePanel.getComponent());
			NewsBaseTable newsBaseTable = (NewsBaseTable)activePanel;
			CSValue msgURL = null;
			// The selected row and its cell are read under the table lock, so the model cannot
			// change between the two reads.
			synchronized (newsBaseTable.getNewsTableModel().getTableLock()) {
				int selectedIndex = newsBaseTable.getTable().getSelectedRow();
				// column 3 holds the URL of the message
				msgURL = (CSValue) newsBaseTable.getTableModel().getValueAt(selectedIndex, 3);
			}
			if( msgURL != null && !msgURL.isNull()) {
				String urlString = msgURL.getSystemValue();
				// Only the "BC" modification rewrites the URL. A null modification uses it
				// unchanged.
				if( ClassResolver.getModification() != null && ClassResolver.getModification().equals("BC"))
					return displayURL( modifyURLForBcapital(urlString), activePanel.getComponent());
				else 	
					return displayURL( urlString, activePanel.getComponent());
			}
		}
		return 2;
	}

	/**
	 * Opens the URL in the webbrowser.
	 * 
	 * @param urlString the URL to open
	 * @param component the parent component
	 * @return the action result
	 */
	protected int displayURL(String urlString, Component component) {
		BrowserControl.displayURL(urlString, component);
		return 1;
	}

	/**
	 * Adapts the URL for the "BC" modification.
	 * 
	 * @param urlString the URL to adapt
	 * @return the adapted URL
	 */
	protected String modifyURLForBcapital(String urlString) {
		if( urlString.indexOf("&pr_name=BC")== -1)
			urlString += "&pr_name=BC";
		urlString = urlString.replaceFirst("web\\.broker\\.example", "news.partner.example");
		return urlString;
	}
}
