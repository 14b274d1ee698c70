/*
 * Warns before a watchlist table is closed. It gives the shared close-warning dialog a watchlist
 * title, icon key and message, and stores the don't-show-again choice in the user configuration. A
 * save request goes through a save-as dialog.
 */
package com.brataza.brokerage.startrader.gui.dialogs;

import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;
import com.brataza.util.nls.NLS;

/**
 * A Warning Dialog for closing a Watchlist
 * 
 */
public class CloseWatchlistWarningDialog extends CloseWarningDialog
{
	private static String dialogTitle = NLS.getNLS("dialog.warning.watchlist.close.title");
	private WatchlistTable watchlistTable;

	public CloseWatchlistWarningDialog(WatchlistTable t)
	{
		super(t, dialogTitle);
		watchlistTable = t;
	}

	@Override
	public void setShowAgain()
	{
		OSGiServices.get(IUserConfiguration.class).setShowCloseWatchlistWarning(!checkbox.isSelected());
	}

	@Override
	public String getIconReference()
	{
		return "DeleteWatchlistIcon";
	}

	@Override
	public String getCloseText()
	{
		return NLS.getNLS("dialog.warning.watchlist.close.text");
	}

	@Override
	protected void save()
	{
		// Hides this warning, then shows the save-as dialog and closes with that dialog's modal
		// result, so the outcome of the save-as becomes this dialog's result.
		setVisible(false);
		WatchlistSaveAsDialog d = new WatchlistSaveAsDialog(watchlistTable);
		d.show();
		closeDialog(d.getModalResult());
	}
}
