/*
 * Table model that maps a row to an anchor object and exposes the monitor guarding its rows.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import javax.swing.table.TableModel;

public interface IAnchorTableModel extends TableModel {	

	public Object getAnchor(int viewRow);

	public Object getLock();
    
}
