/*
 * Abstract Swing table model over a History, one row per history entry. Subclasses supply the
 * header keys and the value of each column of an entry. Column names are resolved lazily through
 * NLS on the first name or count request.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.History;
import com.brataza.brokerage.startrader.businessmodel.IHistoryAttributes;
import com.brataza.util.nls.NLS;

import javax.swing.table.AbstractTableModel;

public abstract class HistoryTableModel extends AbstractTableModel {
	private String[] columnNames = null;
	
	private History history = null;
	
	protected abstract String[] createHeaderKeys();
	
	/**
	 * A key without a translation is shown as the key itself, so a missing text still yields a
	 * header.
	 */
	void loadColumnNames(){
		String[] headerKeys = createHeaderKeys();
		columnNames = new String[headerKeys.length];
		for (int i = 0; i < headerKeys.length; i++) {
			String column =  NLS.getNLS(headerKeys[i]);
			if(column == null){
				column = headerKeys[i];
			}
			columnNames[i] = column;
		}
	}
	
	public String getColumnName(int col) { 
		if(columnNames == null){
			loadColumnNames();
		}
		return columnNames[col];
	}
	
	/**
	 * This is separate from Swing's isCellEditable, which AbstractTableModel already answers with
	 * false.
	 */
	public boolean isEditable(int row, int col) {
		return false;
	}
	
	
	public void setHistory(History history){
		this.history = history;
	}
	
	public History getHistory(){
		return history;
	}

	public int getRowCount() {
		return (history == null)?0:history.getSize();
	}
	
	public int getColumnCount(){
		if(columnNames == null) {
			loadColumnNames();
		}		
		return columnNames.length;
	}
	public abstract Object getValueOfEntry(IHistoryAttributes historyEntry, int col);

	/**
	 * Without a history every cell is null; with one, the row goes straight to getEntry with no
	 * range check.
	 */
	public Object getValueAt(int row, int col) {
		if(history == null){
			return null;
		}
		
		IHistoryAttributes historyEntry = history.getEntry(row);
		return getValueOfEntry(historyEntry, col);
	}
}
