/*
 * Declares one mapping from a column number to an index, defined by implementations.
 */
package com.brataza.brokerage.startrader.gui.tables;

public interface ColumnToIndexMapperInterface {
	public int mapColumnToIndex(int column);
}
