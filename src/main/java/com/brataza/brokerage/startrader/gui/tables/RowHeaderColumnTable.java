/*
 * Declares a getter and a setter for the integer row-header column index.
 */
package com.brataza.brokerage.startrader.gui.tables;

public interface RowHeaderColumnTable {


	int getRowHeaderColumnIndex();
	void setRowHeaderColumnIndex(int index);

	
}
