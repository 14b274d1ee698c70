/*
 * A default column model that can be emptied, can insert a column at the front, and can store a
 * row header column index, which stays -1 until set.
 */
package com.brataza.brokerage.startrader.gui.tables;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class BaseTableColumnModel extends DefaultTableColumnModel
{
	private int rowHeaderColumn = -1;
	
	public void clear()
	{
		// Empties the list directly, so no removal events fire and no listeners are detached.
		tableColumns.clear();
	}
	
	public void prependColumn(TableColumn aColumn)
	{
		if(aColumn  == null)
		    throw new IllegalArgumentException("Object is null");

		tableColumns.insertElementAt(aColumn, 0);
        aColumn.addPropertyChangeListener(this);
        // A width of -1 makes the total width be recomputed, and the event covers 0 to the last
        // index because inserting at the front shifts every column.
        totalColumnWidth = -1;

        // Post columns added event
        fireColumnAdded(new TableColumnModelEvent(this, 0, getColumnCount() - 1));

	}
		
	public void setRowHeaderColumn(int colIndex)
	{
		rowHeaderColumn = colIndex;
	}
	
	public int getRowHeaderColumn()
	{
		return rowHeaderColumn;
	}
}
