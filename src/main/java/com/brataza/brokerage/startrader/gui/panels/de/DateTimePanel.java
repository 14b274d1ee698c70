/*
 * Stacks a date text component above a time text component, both obtained from the
 * OrderDisplaySetController service. It exposes them as order components 0 and 1 and serves itself
 * as a table cell editor that never starts editing and reports "date time" as its value.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.panels.Composite;
import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;
import com.brataza.brokerage.startrader.gui.panels.TransparentPanel;
import com.brataza.lib.osgi.utilities.OSGiServices;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class DateTimePanel extends TransparentPanel implements Composite, TableCellEditor {

	JTextComponent dateLabel = null;
	JTextComponent timeLabel = null;

	public DateTimePanel() {
		super();
		this.setLayout(new BorderLayout());
		dateLabel = OSGiServices.get(OrderDisplaySetController.class).getJLabel();
		timeLabel = OSGiServices.get(OrderDisplaySetController.class).getJLabel();
		this.add(dateLabel, BorderLayout.NORTH);
		this.add(timeLabel, BorderLayout.SOUTH);
	}

	public void setDateTime(String date, String time) {
		dateLabel.setText(date);
		// The date is always overwritten; a null time keeps the previous time text.
		if (time != null) timeLabel.setText(time);
	}

	
	public JComponent getOrderComponent(int idx) throws ArrayIndexOutOfBoundsException {
		// Only indices 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException,
		// as countOrderComponents' value of 2 implies.
		if (idx == 0)
			return dateLabel;
		else if (idx == 1)
			return timeLabel;
		else
			throw new ArrayIndexOutOfBoundsException();
	}

	public int countOrderComponents()  {
		return 2;
	}

	@Override
	public void addCellEditorListener(CellEditorListener arg0) {
	}

	@Override
	public void cancelCellEditing() {
	}

	@Override
	public Object getCellEditorValue() {
		// Joins the two texts with one space, so "date" and "time" give "date time".
		return dateLabel.getText()+" "+timeLabel.getText(); 
	}

	@Override
	public boolean isCellEditable(EventObject arg0) {
		// Returns false, so the table never starts an edit with this editor and the listener
		// methods can stay empty.
		return false;
	}

	@Override
	public void removeCellEditorListener(CellEditorListener arg0) { }

	@Override
	public boolean shouldSelectCell(EventObject arg0) {
		return false;
	}

	@Override
	public boolean stopCellEditing() {
		return true;
	}

	@Override
	public Component getTableCellEditorComponent(JTable arg0, Object arg1, boolean arg2, int arg3, int arg4) {
		return this;
	}

}
