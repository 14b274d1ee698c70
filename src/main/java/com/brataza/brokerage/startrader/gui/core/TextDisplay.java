package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.module.glue.corefunctions.fields.ITextField;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;

/**
 * TextDisplay -- this class is derived from JTextField.<br>
 * It displays just simple text in one line to show a comment. By default
 * the component receives focus on FocusCycle traversal. The
 * component is not editable.
 * 
 *
 */

public class TextDisplay extends JTextField implements Colors,
		ITextField, TableCellEditor {
	/**
	 * Read by isFocusTraversable; true unless the boolean constructor passes false.
	 */
	private boolean focusTraversable = true;

	/**
	 * Constructor.<br>
	 *
	 * @param focus true, if component should receive focus on focus traversal
	 */
	public TextDisplay(boolean focus) {
		this();
		focusTraversable = focus;
	}

	/**
		 * Constructor.<br>
		 * Component is uneditable.
	 */
	public TextDisplay() {
		setupDisplay();
	}

	/**
	 * Constructor.<br>
	 * Component is uneditable.
	 * Component displays text given with parameter t.
	 * @param t text to be displayed in textfield
	 */
	public TextDisplay(String t) {
		super(t);
		setupDisplay();
	}

	/**
	 * does initial setup for this component to behave
	 * like a label.
	 */
	private void setupDisplay() {
		setBackground(BRIGHT_GRAY);
		setEditable(false);
		// The listener is one shared static instance that casts the event source to TextDisplay,
		// so it must only be added to TextDisplay components.
		addFocusListener(focusListener);
	}

	/**
	 * Setter for text value.
	 */
	@Override
	public void setTextValue(String text) {
		setText(text);
		// Puts the caret dot at the start, so a long text is shown from its beginning rather than
		// its end.
		getCaret().moveDot(0);
	}

	/**
	 * Getter for text value.
	 * @return text value
	 */
	@Override
	public String getTextValue() {
		return getText();
	}

	/**
	 * Returns whether this component can receive on FocusCycle traversal or not.
	 * @return true, if can receive, false otherwise
	 */
	@Override
	public boolean isFocusTraversable() {
		return focusTraversable;
	}

	/**
	 * Requests that this Component get the input focus in actual window.
	 *
	 * @return true if this focus was transferred as result of calling this method
	 *
	 */
	@Override
	public boolean requestFocusInWindow() {
		return super.requestFocusInWindow();
	}
	
	/**
	 * Focus listener that selects the text when focus is gained.
	 *
	 */
	static FocusListener focusListener = new FocusListener() {			
		@Override
		public void focusGained(FocusEvent fe) {
			// make this looks like is has focus
			TextDisplay source = (TextDisplay) fe.getSource();
			source.setSelectionStart(0);
			// End offset 100 is clipped to the text length, so shorter texts are selected
			// entirely; characters beyond the hundredth stay unselected.
			source.setSelectionEnd(100);
		}
		
		@Override
		public void focusLost(FocusEvent fe) {
		}	
	};
	
	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	@Override
	public void addCellEditorListener(CellEditorListener arg0) {
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	@Override
	public void cancelCellEditing() {
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	@Override
	public Object getCellEditorValue() {
	    return getTextValue();
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	@Override
	public boolean isCellEditable(EventObject arg0) {
		// Never edits a cell. Listeners are not kept, so no editing events are ever fired.
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	@Override
	public void removeCellEditorListener(CellEditorListener arg0) {
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
	 */
	@Override
	public boolean shouldSelectCell(EventObject arg0) {
		return false;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	@Override
	public boolean stopCellEditing() {
		// Always reports editing as stopped, since there is nothing to commit.
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
	    // Returns itself for any value, row or column; the cell value is not copied into the
	    // field.
	    return this;
	}
}
