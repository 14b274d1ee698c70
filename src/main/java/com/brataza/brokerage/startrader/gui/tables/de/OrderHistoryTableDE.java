/*
 * History panel over the OrderHistoryModel that ClassResolver provides; the panel also implements
 * TableCellEditor, so an outer table can show the whole panel inside a cell.
 */
package com.brataza.brokerage.startrader.gui.tables.de;

import com.brataza.brokerage.startrader.gui.tables.model.OrderHistoryModel;
import com.brataza.util.ClassResolver;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

public class OrderHistoryTableDE extends HistoryTableDE implements TableCellEditor
{
	public OrderHistoryTableDE()
	{
		super((OrderHistoryModel)ClassResolver.getObject(OrderHistoryModel.class));
	}
    
    public void addCellEditorListener(CellEditorListener l)
    {
    }
    
    public void cancelCellEditing()
    {
    }
    
    public Object getCellEditorValue()
    {
        return null;
    }
    
    /**
     * The editor methods keep no state: editing never starts, listeners are not stored, the value
     * is null, stopping always succeeds, and getTableCellEditorComponent returns this panel for
     * any cell and value.
     */
    public boolean isCellEditable(EventObject e)
    {
        return false;
    }
    
    public void removeCellEditorListener(CellEditorListener l)
    {
    }
    
    public boolean shouldSelectCell(EventObject e)
    {
        return false;
    }
    
    public boolean stopCellEditing()
    {
        return true;
    }
    
    public Component getTableCellEditorComponent(JTable table, Object value,
     boolean isSelected, int row, int column)
    {
        return this;
    }
}
