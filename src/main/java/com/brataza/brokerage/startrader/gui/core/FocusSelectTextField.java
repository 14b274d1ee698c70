package com.brataza.brokerage.startrader.gui.core;

import com.brataza.module.glue.corefunctions.fields.ITextField;
import com.extensions.gui.utils.DrawTools;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class FocusSelectTextField extends TextFieldWithPopupMenu implements ITextField, TableCellEditor {

	protected transient ChangeEvent changeEvent = null;
	protected String format = null;
	private boolean selectOnFocusEnabled = true;
	/**
	 * Variables for multiple mouse pressed/released events
	 */
	protected long lastMouseEvent = 0;
	/**
	 * Window in milliseconds during which mouse events following a press are dropped.
	 */
	protected long mouseEventTimeout = 161;

	public FocusSelectTextField() {
		super();
		installFocusListener();
	}

	public FocusSelectTextField(String text) {
		super(text);
		installFocusListener();
	}

	public FocusSelectTextField(int columns) {
		super(columns);
		installFocusListener();
	}

	public FocusSelectTextField(String text, int columns) {
		super(text, columns);
		installFocusListener();
	}

	private void setTextInternal(String text) {
		super.setText(text);
	}

	public void setText(final String text) {
		DrawTools.invokeInAWT(new Runnable() {
			public void run() {
				// Identical text is not set again. Null always goes through.
				if (text == null || !text.equals(getText())) {
					setTextInternal(text);
				}
				int len = text == null ? 0 : text.length();
				// A caret beyond the new length is pulled back, e.g. caret 8 with new text "abc"
				// moves to 3.
				if (getCaretPosition() > len) {
					setCaretPosition(len);
					repaint();
				}
			}
		});
	}

	public boolean getSelectOnFocus() {
		return selectOnFocusEnabled;
	}

	public void selectOnFocus(boolean selectOnFocus) {
		this.selectOnFocusEnabled = selectOnFocus;
	}

	/**
	 * set the format to be applied on the content of the text field.
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	private void installFocusListener() {
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				if (selectOnFocusEnabled) {
					synchronized (getTreeLock()) {
						if (getCaretPosition() != 1) {
							selectAll();
						}
					}
				}
			}
		});
	}

	public void setTextValue(String s) {
		setText(s);
	}

	public String getTextValue() {
		return getText();
	}

	public void addCellEditorListener(CellEditorListener l) {
		listenerList.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}

	public CellEditorListener[] getCellEditorListeners() {
		return listenerList.getListeners(CellEditorListener.class);
	}

	protected void paintComponent(Graphics g) {
		synchronized (getTreeLock()) {
			super.paintComponent(g);
		}
	}

	protected void processEvent(AWTEvent evt) {
		if (evt instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) evt;
			if (!me.isPopupTrigger()) {
				if (me.getID() == MouseEvent.MOUSE_PRESSED) {
					lastMouseEvent = System.currentTimeMillis();
				} else if (System.currentTimeMillis() - lastMouseEvent < mouseEventTimeout) {
					return; //ignore mouse events that closely trail the last pressed event
				}
			}
		}
		super.processEvent(evt);
	}

	/**
	 * Ends the editing session.
	 * 
	 * @return always true
	 */
	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	/**
	 * Cancels the editing session.
	 */
	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	/**
	 * Subclasses must be able to fire a change event, so do so to all listeners in the listener list.
	 */
	protected void fireEditingStopped() {
		Object[] listeners = listenerList.getListenerList();
		// The listener list holds class/listener pairs. It is walked from the end, so the
		// last-added listener is notified first. A single lazily created ChangeEvent is shared by
		// all notifications.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	//	Begin implementing TableCellEditor
	/**
	 * Returns this text field as the editor component.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// The value argument is ignored, and the field keeps its current text.
		return this;
	}

	/**
	 * Returns the value contained in the editor.
	 * 
	 * @return the value contained in the editor
	 */
	public Object getCellEditorValue() {
		return getTextValue();
	}
	//	End implementing TableCellEditor

	/**
	 * Subclasses must be able to fire a change event, so do so to all listeners in the listener list.
	 */
	protected void fireEditingCanceled() {
		Object[] listeners = listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
			}
		}
	}

	//	Begin implementing CellEditor
	/**
	 * @return always true
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	/**
	 * Returns true to indicate that the editing cell may be selected.
	 * 
	 * @return true
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

}
