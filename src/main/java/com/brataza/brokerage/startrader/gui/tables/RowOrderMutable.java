/*
 * Declares one operation that moves the given rows to a target index, with a table-update flag.
 */
package com.brataza.brokerage.startrader.gui.tables;

public interface RowOrderMutable {
	void moveRows(int[] fromRows, int toIndex, boolean updateTable);
}
