package com.brataza.brokerage.startrader.gui.tables;

import javax.swing.table.TableModel;

/**
 *         This interface must be implemented to build a table with row headers
 */

public interface RowTableModel extends TableModel {

	/**
	 * Returns the header value for the given row.
	 */
	Object getRowHeader(int row);

	String getRowHeaderTitle();

	/**
	 * Listeners added here get rowHeadersChanged calls.
	 */
	void addTableHeaderListener(RowHeaderListener listener);

	void removeTableHeaderListener(RowHeaderListener listener);

}
