/*
 * Keeps the URL and a menu label taken without NLS lookup; running passes the URL and the action
 * parent to BrowserControl and returns 1, or returns 2 when the URL is null.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.util.BrowserControl;

import java.awt.event.ActionEvent;

/**
 * Opens the URL given to the constructor in the browser.
 */
public class OpenUrlAction extends NoScopedAction {
	
	public OpenUrlAction(String menuKey, String url) {
		super();
		this.url = url;
		loadNameWithoutNls(menuKey);
	}
	
	/**
	 * The null initializer runs before the constructor body, so the value assigned in the
	 * constructor is kept.
	 */
	protected String url = null;

	@Override
	protected int applicationActionPerformed(ActionEvent e) {
		if (url != null){
			BrowserControl.displayURL(url, getActionParent());
			return 1;
		} else {
			return 2;
		}
	}

}
