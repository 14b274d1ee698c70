/*
 * Cell editor around a StockValuePanelDE that uses the event that started editing to choose
 * between showing the current value selected and starting empty. isCellEditable stores that event,
 * and getTableCellEditorComponent reads it.
 */
package com.brataza.brokerage.startrader.gui.tables.editors.de;

import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.tables.editors.CSVSpecialEditor;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;

public class TableStockExchangeEditorDE extends CSVSpecialEditor
{

	EventObject lastEvent = null;
	StockValuePanelDE stockValuePanel = null;

	public TableStockExchangeEditorDE()
	{
		super(new StockValuePanelDE());
		stockValuePanel = (StockValuePanelDE) editorComponent;
	}

	public boolean isCellEditable(EventObject anEvent)
	{
		// JTable calls isCellEditable before getTableCellEditorComponent when editing starts, so
		// this event is the one that opened the editor.
		lastEvent = anEvent;
		return super.isCellEditable(anEvent);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{

		// determine if start by keyboard or mouse press.
		if (lastEvent instanceof MouseEvent || (lastEvent instanceof KeyEvent && ((KeyEvent) lastEvent).getKeyCode() == KeyEvent.VK_TAB))
		{
			// A mouse click or Tab keeps the value and selects it on focus.
			setValue(value);
			stockValuePanel.setSelectOnFocus(true);
		}
		else
		{
			// Any other event, including a null one, starts with empty text and no selection.
			setValue("");
			stockValuePanel.setSelectOnFocus(false);
		}

		return editorComponent;

	}

}
