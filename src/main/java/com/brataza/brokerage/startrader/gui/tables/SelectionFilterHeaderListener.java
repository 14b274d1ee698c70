/*
 * Limits header mouse handling to columns that map to a model column (not -1); with no table
 * attached, every column qualifies.
 */
package com.brataza.brokerage.startrader.gui.tables;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class SelectionFilterHeaderListener extends HeaderListener {
	
	protected boolean shouldMousePerfomOnColumn(JTableHeader header, int rawColumnIndex) {
		
		JTable table = header.getTable();
		if (table != null) {
			return table.convertColumnIndexToModel(rawColumnIndex) != -1 ;
		}
		return true;		
		
	}

}
