package com.brataza.brokerage.startrader.gui.tables.filter;

import javax.swing.table.TableModel;

/**
 * interface for supplying FilterParser with
 * the correct objects to compare a given column twith.
 * 
 */
public interface FilterConstantProvider {

	/**
	 * Builds the constant a column's values are compared with from the argument text.
	 */
	Comparable createConstant( int column, TableModel model, String argument ) throws CompareNotSupportedException, ParseComparableException;

}
