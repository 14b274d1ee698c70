/*
 * Table cell editor that shows the same button in every edited cell and keeps no value, so
 * getCellEditorValue always returns null. The button carries the given action command, which
 * setButton reapplies whenever the button is swapped.
 */
package com.brataza.brokerage.startrader.gui.controls;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class ButtonCellEditor extends AbstractCellEditor implements
		TableCellEditor {
	JButton button;
	String actionCommand;

	public ButtonCellEditor(JButton button, String command) {
		this.actionCommand = command;
		setButton(button);
	}

	public void setButton(JButton button) {
		this.button = button;
		button.setActionCommand(actionCommand);
	}

	public Object getCellEditorValue() {
		return null;
	}

	public Component getTableCellEditorComponent(JTable table,
			Object value, boolean isSelected, int row, int column) {
		return button;
	}

}
