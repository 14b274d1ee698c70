/*
 * Checked exception carrying the column, the unparsable argument text and the table model; the
 * filter dialog shows the argument to the user.
 */
package com.brataza.brokerage.startrader.gui.tables.filter;

import javax.swing.table.TableModel;

public class ParseComparableException extends Exception {
	int column;
	String argument;
	TableModel model;

	public ParseComparableException(int column, String argument, TableModel model) {
		this.column = column;
		this.argument = argument;
		this.model = model;
	}
	
	public TableModel getModel() {
		return model;
	}

	public int getColumn() {
		return column;
	}

	public String getArgument() {
		return argument;
	}

}
