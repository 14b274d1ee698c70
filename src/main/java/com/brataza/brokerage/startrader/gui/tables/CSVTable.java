/*
 * Table base class that lets a cell editor temporarily take a taller row and lets Tab and
 * Shift+Tab move editing along the row from the keyboard. editCellAt grows the row when the
 * editor's minimum height needs it and records the edited cell; removeEditor restores the old
 * height from rowHeightBuffer. getCellEditor picks and caches a per-column editor, preferring a
 * CSValue editor. processKeyBinding asks focusNextEditor for one of the action codes below and
 * then stops, cancels or moves the edit, using lastEditedRow and lastEditedColumn.
 */
package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.gui.tables.editors.CSVDefaultEditor;
import com.brataza.brokerage.startrader.gui.tables.editors.EditorActivatable;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Spezielle Basis Tabelle die es erlaubt beim editieren von Zellen benötigter Zeilenhoehe
 * mehr Platz zur Verfuegung zu stellen und das Editieren mit der Tastatur weiter zu ermoeglichen
 */
@SuppressWarnings("serial")
public class CSVTable extends StartraderTable {
	
	/**
	 * Action codes returned by focusNextEditor and handled in processKeyBinding; the base
	 * implementation yields only NOTHING, EDIT_NEXT and EDIT_PREVIOUS.
	 */
	public static final int NOTHING = 0;
	public static final int STOP_EDITING = 1;
	public static final int CANCEL_EDITING = 2;
	public static final int EDIT_NEXT = 3;
	public static final int EDIT_PREVIOUS = 4;

	protected int lastEditedColumn = -1;
	protected int lastEditedRow = -1;
	/**
	 * Original height of the row that was grown for editing, or -1 when the row was not grown and
	 * nothing needs restoring.
	 */
	protected int rowHeightBuffer = -1;
	/**
	 * Set only while columnMarginChanged runs, so that removeEditor calls reached during a column
	 * resize do nothing.
	 */
	protected boolean removeEditorLock = false;
	/**
	 * One reused event, with this table as source, for ending edits directly when no cellEditor is
	 * set.
	 */
	protected ChangeEvent changeEvent = new ChangeEvent(this);
	
	public CSVTable() {
		super();
	}

	public CSVTable(TableModel model, TableColumnModel columnModel) {
		super(model,columnModel);
	}

	public CSVTable(TableModel model) {
		super(model);
	}

	/**
	 * Hook asking whether editing this column may grow the row; the base allows every column.
	 */
	public boolean extendRowHeight(@SuppressWarnings("unused") int column) {
		return true;
	}
	
	@Override
	public boolean editCellAt(final int row, final int column, final EventObject e) {
		// The editor component is focused only after the table itself has taken focus.
		if (super.editCellAt(row, column, e)) {
			requestFocus();
			final Component comp = getEditorComponent();
			if (comp != null) {
                comp.requestFocus();
            } else {
                return false;
            }
			// Example: row height 16 and an editor minimum height of 22 stores 16 in the buffer
			// and sets the row to 22, if the column allows it.
			if (getRowHeight(row) < comp.getMinimumSize().height) {
				rowHeightBuffer = getRowHeight(row);
				if (extendRowHeight(column)) {
					setRowHeight(row, comp.getMinimumSize().height);
				}
			} else {
				rowHeightBuffer = -1;
			}
			if (e instanceof MouseEvent && comp instanceof EditorActivatable) {
				MouseEvent me = (MouseEvent) e;
				int x = comp.getX();
				int y = comp.getY();
				// The editor gets the click in its own coordinates; the event is moved back
				// afterwards because later listeners still read table coordinates.
				me.translatePoint(-x, -y);
				((EditorActivatable) comp).activatedAsEditorByMouse(me);
				me.translatePoint(x, y);
			}
			lastEditedColumn = column;
			lastEditedRow = row;
			return true;
		} 
		return false;
	}

	@Override
	public void removeEditor() {
		if (!removeEditorLock) {
			super.removeEditor();
			// Height is restored on lastEditedRow, so this relies on editCellAt having recorded
			// the row that was grown.
			if (rowHeightBuffer > -1) {
				setRowHeight(lastEditedRow, rowHeightBuffer);
				rowHeightBuffer = -1;
			}
		}
	}
	
	@Override
	/**
	 * overrided, need to modify DefaultCellEditors
	 */
	public TableCellEditor getCellEditor(int row, int column) {
		TableColumn tc = getColumnModel().getColumn(column);
		TableCellEditor editor = tc.getCellEditor();
		// Once chosen, the editor is stored on the TableColumn, so this choice is made only once
		// per column, from the value of whichever row is asked first.
		if (editor == null) {
			Object o = null;
			if (getModel() instanceof EditableCellValue) {
				o = ((EditableCellValue) getModel()).getEditValueAt(row,convertColumnIndexToModel(column));
			} else {
				o = getModel().getValueAt(row,convertColumnIndexToModel(column));
			}
			// A null value also gets a CSValue editor; if the factory returns null, JTable's
			// default editor for the column class is used.
			if (o instanceof CSValue || o == null) {
				editor = createCSValueEditor((CSValue) o,convertColumnIndexToModel(column));
			} 
			if (editor == null) {
				editor = super.getCellEditor(row,column);
			}
			tc.setCellEditor(editor);
		}
		// Runs on every request, cached editor or not.
		modifyEditor(editor,row,column);
		return editor;
	}
	
	public TableCellEditor createCSValueEditor(CSValue o, int column) {
		return CSVDefaultEditor.createCSValueEditor(o,column);
	}
	
	public void modifyEditor(TableCellEditor editor,int row, int column) {
		// Editing in DefaultCellEditor starts on a single click instead of its default count.
		if (editor instanceof DefaultCellEditor) {
			((DefaultCellEditor) editor).setClickCountToStart(1);
		}
	}

	public int focusNextEditor(KeyEvent key, int keyCode, boolean isEditorKey) {
		// The base looks only at the key character; subclasses can override to return STOP_EDITING
		// or CANCEL_EDITING.
		if (key.getKeyChar() == '\t') {
			if ((key.getModifiers() & InputEvent.SHIFT_MASK) > 0) {
				return EDIT_PREVIOUS;
			} else {
				return EDIT_NEXT;
			}
		} else {
			return NOTHING;
		}
	}
	
	@Override
	protected boolean processKeyBinding(KeyStroke ks,KeyEvent e,int condition,boolean pressed) {
		// Only key presses during editing are examined; anything else, and any NOTHING result,
		// falls through to JTable's normal bindings.
		if (isEditing() && pressed) {
		
			switch (focusNextEditor(e,condition,pressed)) {
			case NOTHING:
				break;
			case CANCEL_EDITING: {
				if (cellEditor != null) {
					cellEditor.cancelCellEditing();
				} else {
					editingCanceled(changeEvent);
				}
				// After the edit ends, the column selection goes back to the column that was being
				// edited.
				if (lastEditedColumn > -1) {
					getColumnModel().getSelectionModel().setSelectionInterval(lastEditedColumn,lastEditedColumn);	
				}
				return true;			
			}
			case STOP_EDITING: {
				if (cellEditor != null) {
					cellEditor.stopCellEditing();
				} else {
					editingStopped(changeEvent);
				}
				if (lastEditedColumn > -1) {
					getColumnModel().getSelectionModel().setSelectionInterval(lastEditedColumn,lastEditedColumn);	
				}
				return true;
			}
			case EDIT_NEXT: {
				if (lastEditedColumn > -1) {
					int last = getColumnCount();
					// Columns to the right in the same row are tried in view order; editCellAt
					// itself updates lastEditedColumn on success.
					for (int c = lastEditedColumn + 1; c < last; c++) {
						if (editCellAt(lastEditedRow,c,e)) {
							setColumnSelectionInterval(c,c);
							return true;
						}	
					}
					if (cellEditor != null) {
						cellEditor.stopCellEditing();
					} else {
						editingStopped(changeEvent);
					}
					// With no editable column to the right, selection moves one column on, or
					// stays when already on the last; with 5 columns, last column 4 stays at 4 and
					// column 2 moves to 3.
					last = lastEditedColumn == last-1 ? lastEditedColumn : lastEditedColumn +1;
					getColumnModel().getSelectionModel().setSelectionInterval(last,last);						
				}
				return true;
			}
			case EDIT_PREVIOUS: {
				if (lastEditedColumn > -1) {
					for (int c = lastEditedColumn - 1; c > -1; c--) {
						if (editCellAt(lastEditedRow,c,e)) {
							setColumnSelectionInterval(c,c);
							return true;
						}
					}
					if (cellEditor != null) {
						cellEditor.stopCellEditing();
					} else {
						editingStopped(changeEvent);
					}
					// Mirror of the forward case: selection moves one column left, or stays on
					// column 0.
					int last = lastEditedColumn == 0 ? lastEditedColumn : lastEditedColumn - 1;
					getColumnModel().getSelectionModel().setSelectionInterval(last,last);										
				}
				// The key is consumed even when no cell had been edited yet.
				return true;
			}
			}
		}
		return super.processKeyBinding(ks,e,condition,pressed);
	}

	@Override
	/**
	 * overrided, uses the model's edit value where the model provides one
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		Object value = null;
		if (getModel() instanceof EditableCellValue) {
			// The row is passed unconverted while the column is mapped to its model index.
			value = ((EditableCellValue) getModel()).getEditValueAt(row,convertColumnIndexToModel(column));
		} else {
			value = getValueAt(row, column);
		}
		final Component c = editor.getTableCellEditorComponent(this, value, isCellSelected(row, column), row, column);
		if (c instanceof JComponent) {
			JComponent jc = (JComponent) c;
			// An editor without its own next focus target hands focus back to the table.
			if (jc.getNextFocusableComponent() == null) {
				jc.setNextFocusableComponent(this);
			}
		}
		return c;
	}
	
	@Override
	public void columnMarginChanged(ChangeEvent e) {
		removeEditorLock = true;
		super.columnMarginChanged(e);
		removeEditorLock = false;
	}

	/**
	 * Returns -1 until a cell has been edited.
	 */
	public int getLastEditedRow() {
		return lastEditedRow;
	}

}
