package com.brataza.brokerage.startrader.gui.tables;

/**
 *         Listener that is notified when the row headers of a table change.
 */

public interface RowHeaderListener {

	/**
	 * Called when the row headers of a RowTableModel change.
	 */
	void rowHeadersChanged();

}
