/*
 * Acts at once as the look-and-feel UI of one JTable, its drag source and its drop target, so rows
 * can be dragged out of the table or reordered within it. The constructor installs the instance as
 * the table's UI. That brings in a mouse handler which leaves an existing selection alone when a
 * press lands on a selected row, so the whole selection can be dragged. A drag carries the source
 * table itself. A drop compares it with this table and, when they match, reorders rows through
 * RowOrderMutable using the row recorded when the drag started. Drops from another table fail
 * unless dropForeign is overridden, and sourceMove is a hook for removing rows after a move.
 */
package com.brataza.brokerage.startrader.gui.dnd;

import com.brataza.brokerage.startrader.gui.core.Cursors;
import com.brataza.brokerage.startrader.gui.tables.RowOrderMutable;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.lib.gui.laf.core.ATTableUI;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;

import com.brataza.brokerage.startrader.gui.dnd.AbstractDrag;

public class TableDrag extends ATTableUI implements AbstractDrag
{
	/**
	 * This flavor is matched by identity in this class, so only this instance identifies a table
	 * drag.
	 */
	public static final DataFlavor TABLE_SELECTION_FLAVOUR =
		new DataFlavor("application/x-java-jvm-local-objectref", "table selection");
	public static final DataFlavor[] DEFAULT_FLAVORS = new DataFlavor[] { TABLE_SELECTION_FLAVOUR };
	private TableDragInputHandler inputHandler = new TableDragInputHandler();
	protected JTable table;
	protected DragSource dragSource = null;
	
	protected DropTarget dropTarget = null;
	/**
	 * Cleared on drop; while it is true, mouseReleased skips forwarding and does not end selection
	 * adjustment.
	 */
	private boolean dragging = false;
	/**
	 * Holds the mouse press that opened a cell editor; a drag gesture triggered by that same event
	 * is ignored, so starting an edit does not start a drag.
	 */
	public InputEvent editorTrigger = null;
	/**
	 * Holds the row under the pointer when the drag started, or -1 when none is recorded;
	 * dropOnMyself reads it and then resets it.
	 */
	private int dragStartRow = -1;
	
	private int dragAction = DnDConstants.ACTION_COPY_OR_MOVE;
	/**
	 * This mask is checked against the user's drop action; the default accepts copy or move.
	 */
	private int dropAction = DnDConstants.ACTION_COPY_OR_MOVE;
	
	/**
	 * Returns true if any given flavor is the same instance as TABLE_SELECTION_FLAVOUR; an empty
	 * array gives false.
	 */
	public boolean isDataFlavorsSupported(DataFlavor[] flavours)
	{
		for (int i = 0; i < DEFAULT_FLAVORS.length; i++)
		{
			for (int j = 0; j < flavours.length; j++)
			{
				if (flavours[j] == DEFAULT_FLAVORS[i]) { return true; }
			}
		}
		return false;
	}
	
	public TableDrag(JTable p_table)
	{
		table = p_table;
		// setUI installs this UI, and BasicTableUI's installation asks createMouseInputListener
		// for its handler. The inputHandler field is initialised before this constructor body
		// runs, so that call gets the custom handler.
		table.setUI(this);
	}
	
	public JTable getTable()
	{
		return table;
	}
	
	public void setDragAction(int actions)
	{
		dragAction = actions;
	}
	public void setDropAction(int actions)
	{
		dropAction = actions;
	}
	public int getDragAction()
	{
		return dragAction;
	}
	public int getDropAction()
	{
		return dropAction;
	}
	public boolean isDragging()
	{
		return dragging;
	}
	public boolean isSelecting()
	{
		// mousePressed sets the adjusting flag when it changes the selection and mouseReleased
		// clears it, so this is true while the user sweeps out a selection.
		return table.getSelectionModel().getValueIsAdjusting();
	}
	public MouseInputListener createMouseInputListener()
	{
		return inputHandler;
	}
	public MouseInputListener getMouseInputListener()
	{
		return inputHandler;
	}
	  
	protected void createDragGestureRecognizer()
	{
	}
	public Transferable createTransferable()
	{
		return new TableTransferable(table);
	}
	  
	/****
	   * Implementation of DragGestureListener interface method dragGestureRecognized
	   * Get the transferable, and initiate the drag
	   *@param dge the DragGestureEvent
	   ****/
	  
	public void dragGestureRecognized(DragGestureEvent dge)
	{
		dragRecognized(dge, true);
	}

	public Transferable dragRecognized(DragGestureEvent dge, boolean startDrag)
	{
		// A drag starts only from a mouse gesture that is not part of a selection sweep and did
		// not open a cell editor.
		if (!isSelecting() && dge.getTriggerEvent() != editorTrigger
			&& dge.getTriggerEvent() instanceof MouseEvent)
		{
			Transferable transferable = createTransferable();
			if (transferable != null)
			{
				MouseEvent e = (MouseEvent) dge.getTriggerEvent();
				// Recorded so that a drop onto the same table knows which row the drag came from.
				dragStartRow = table.rowAtPoint(e.getPoint());
				if (table.isEditing())
				{
					// Any open edit is cancelled so that the editor does not stay active while
					// rows are dragged.
					table.getCellEditor().cancelCellEditing();
				}
				if (startDrag)
					dge.startDrag(null, transferable, this);
				return transferable;
			}
		}
		return null;
	}
	  
	/****
	   * Implemetation of DragSourceListener interface method dragEnter
	   * Nothing
	   *@param dsde  the DragSourceDragEvent
	   ****/
	  
	public void dragEnter(DragSourceDragEvent dsde)
	{
	}
	  
	/****
	   * Implemetation of DragSourceListener interface method dragOver
	   * Nothing
	   *@param dsde the DragSourceDragEvent
	   ****/
	  
	public void dragOver(DragSourceDragEvent dsde)
	{
	}
	  
	/****
	   * Interface DragSourceListener method dropActionChanged
	   * Noop
	   *@param dsde the DragSourceDragEvent
	   ****/
	  
	public void dropActionChanged(DragSourceDragEvent dsde)
	{
	}
	  
	/****
	   * Interface DragSourceListener method dragExit
	   * Noop
	   *@param dse the DragSourceEvent
	   ****/
	  
	public void dragExit(DragSourceEvent dse)
	{
	}
	  
	/****
	   * Interface DragSourceListener method dragDropEnd
	   * If the drop succeeded as a move, calls sourceMove.
	   *@param dsde the DragSourceDropEvent
	   ****/
	  
	public void dragDropEnd(DragSourceDropEvent dsde)
	{
		// Failed drops and successful copies leave the source untouched; only a successful move
		// calls sourceMove.
		if (!dsde.getDropSuccess())
		{
			return;
		}
		if (dsde.getDropAction() == DnDConstants.ACTION_MOVE)
		{
			sourceMove(dsde);
		}
	}
	  
	/****
	   * This method is provided to be overriden in order to
	   * support the removal of dragged rows following
	   * a move drop.
	   *@param dsde the DragSourceDropEvent DRAG_MOVE
	   ****/
	  
	public void sourceMove(DragSourceDropEvent dsde)
	{
	}

	protected boolean acceptDrop(DropTargetDragEvent dtde)
	{
		// Tests the user's action against the mask bit by bit; with the default copy-or-move mask,
		// a link action gives zero and the drag is rejected.
		return (dropAction & dtde.getDropAction()) != 0;
	}
	  
	public void dragEnter(DropTargetDragEvent dtde)
	{
		if (acceptDrop(dtde))
			dtde.acceptDrag(dtde.getDropAction());
		else
			dtde.rejectDrag();
	}
	  
	public void dragOver(DropTargetDragEvent dtde)
	{
		if (acceptDrop(dtde))
			dtde.acceptDrag(dtde.getDropAction());
		else
			dtde.rejectDrag();
	}
	  
	/****
	      * Interface DropTargetListener method dropActionChanged
	      * What the name reads
	      *@param dtde the DropTargetDragEvent
	      ****/
	  
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
		if (acceptDrop(dtde))
			dtde.acceptDrag(dtde.getDropAction());
		else
			dtde.rejectDrag();
	}
	  
	/****
	      * Interface DropTargetListener method dragExit
	      * Nothing
	      *@param dte the DropTargetEvent
	      ****/
	  
	public void dragExit(DropTargetEvent dte)
	{
	}
	  
	/****
	      * Interface DropTargetListener method drop
	      * Called to return the transferable and act upon it.
	      * Completes the drop with the result of dropOnMyself or dropForeign,
	      * or with failure if the data could not be read.
	      *@param dtde the DropTargetDropEvent
	      ****/
	public void drop(DropTargetDropEvent dtde)
	{
		// The drop is accepted with whatever action was requested, before the flavor is checked.
		dragging = false;
		dtde.acceptDrop(dtde.getDropAction());
		Transferable trans = dtde.getTransferable();
		try
		{
			// A transferable that returns null for this flavor, such as the quote-key
			// transferable, ends in a successful drop with no change; one that throws for this
			// flavor ends in failure.
			Object data = trans.getTransferData(TABLE_SELECTION_FLAVOUR);
			if (data != null)
			{
				JTable source = (JTable) data;
				// The source is compared by reference: the same JTable reorders its rows, while
				// any other table goes to dropForeign.
				dtde.dropComplete(source == table ? dropOnMyself(dtde) : dropForeign(dtde, source));
			}
			else
			{
				dtde.dropComplete(true);
			}
		}
		catch (IOException io)
		{
			dtde.dropComplete(false);
		}
		catch (UnsupportedFlavorException u)
		{
			dtde.dropComplete(false);
		}
	}
	  
	/**
	 * By default rows from another table are refused.
	 */
	public boolean dropForeign(DropTargetDropEvent dtde, JTable source)
	{
		return false;
	}
	  
	public boolean dropOnMyself(DropTargetDropEvent dtde)
	{
		int rows[] = table.getSelectedRows();
		// Only tables implementing RowOrderMutable are reordered; for other tables the drop still
		// reports success without any change.
		if (table instanceof RowOrderMutable)
		{
			int targetRow = table.rowAtPoint(dtde.getLocation());
			// The target must be a real row that differs from the start row. The last argument is
			// true when moving up: a drag from row 5 dropped on row 2 passes true, while one from
			// row 1 dropped on row 4 passes false.
			if (targetRow > -1 && targetRow != dragStartRow && targetRow < table.getRowCount())
			{
				((RowOrderMutable) table).moveRows(rows, targetRow, dragStartRow > targetRow);
			}
		}
		// Reset so that a later drop does not reuse this start row.
		dragStartRow = -1;
		return true;
	}
	  
	/**
	      * Transferable that wraps the source table of a drag.
	      ****/
	  
	public static class TableTransferable implements Transferable
	{
		  
		JTable table;

		public TableTransferable(JTable table) 
		{
			this.table = table;
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			return DEFAULT_FLAVORS;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			return flavor == TABLE_SELECTION_FLAVOUR;
		}

		/**
		 * Hands over the live source table rather than its selected values, and dropOnMyself reads
		 * the selection from it. Other flavors give null.
		 */
		public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
		{
			if (isDataFlavorSupported(flavor))
			{
				return table;
			}
			return null;
		}
	}

	public class TableDragInputHandler extends BasicTableUI.MouseInputHandler
	{
		// Component that we're going to send events to
		private Component targetComponent;
		/**
		 * Records whether the last press landed on an already selected row; if so, the selection
		 * change is deferred from press to click, and mouse drags do not extend the selection.
		 */
		private boolean pressedOnSelection = false;
		
		/**
		 * Converts the press point from table to editor coordinates and finds the deepest child of
		 * the editor there, so later events reach the exact widget inside the editor.
		 */
		private void resolveTargetComponent(MouseEvent e)
		{
			Component editorComponent = table.getEditorComponent();
			Point point = e.getPoint();
			Point p = SwingUtilities.convertPoint(table, point, editorComponent);
			targetComponent =
				SwingUtilities.getDeepestComponentAt(editorComponent, p.x, p.y);
		}
		
		private boolean forwardEvent(MouseEvent e)
		{
			// Returns false when no editor target is set, which lets callers fall back to table
			// handling.
			if (targetComponent != null)
			{
				MouseEvent event = SwingUtilities.convertMouseEvent(table, e, targetComponent);
				targetComponent.dispatchEvent(event);
				return true;
			}
			return false;
		}
		
		private void setSelectionAdjusting(boolean b)
		{
			// Both the row and column selection models are flagged, so listeners on each axis see
			// one adjusting sequence.
			table.getSelectionModel().setValueIsAdjusting(b);
			table.getColumnModel().getSelectionModel().setValueIsAdjusting(b);
		}
		private boolean isIgnorableEvent(MouseEvent e)
		{
			// Only left-button events on an enabled table are handled.
			return !SwingUtilities.isLeftMouseButton(e) ||
			!table.isEnabled();
		}

		public void mouseMoved(MouseEvent e)
		{
			// Hovering over a selected row shows the draggable cursor, and leaving it restores the
			// default, through setDefaultCursor for a StartraderTable. The cursor is reset only
			// when it is the draggable one, so cursors set elsewhere are kept.
			if (table.isRowSelected(table.rowAtPoint(e.getPoint())))
			{
				if (table.getCursor() != Cursors.DRAGGABLE_CURSOR)
				{
					table.setCursor(Cursors.DRAGGABLE_CURSOR);
				}
			}
			else
			{
				if (table.getCursor() == Cursors.DRAGGABLE_CURSOR)
				{
					if (table instanceof StartraderTable)
					{
						((StartraderTable) table).setDefaultCursor();
					}
					else
					{
						table.setCursor(Cursor.getDefaultCursor());
					}
				}
			}
		}

		public void mouseClicked(MouseEvent e)
		{
			// Acts only after a left press on a selected row whose event was not forwarded to an
			// editor. It applies the selection change deferred from mousePressed, so a plain click
			// on one of three selected rows reduces the selection to that row.
			if (!(pressedOnSelection && !isIgnorableEvent(e)) || forwardEvent(e)) { return; }
			Point point = e.getPoint();
			int row = table.rowAtPoint(point);
			int column = table.columnAtPoint(point);
			if (column == -1 || row == -1) { return; }
			table.changeSelection(
				row,
				column,
				e.isControlDown(),
				e.isShiftDown());
		}

		public void mousePressed(MouseEvent e)
		{
			if (isIgnorableEvent(e))
				return;
			Point point = e.getPoint();
			int row = table.rowAtPoint(point);
			pressedOnSelection = table.isRowSelected(row);
			int column = table.columnAtPoint(point);
			// rowAtPoint and columnAtPoint return -1 outside the cells, so a press there changes
			// nothing further.
			if (column == -1 || row == -1) { return; }
			// When editing starts, the press is forwarded into the editor and remembered so that
			// it will not also start a drag.
			if (table.editCellAt(row, column, e))
			{
				resolveTargetComponent(e);
				forwardEvent(e);
				editorTrigger = e;
			}
			else
			{
				table.requestFocus();
			}
			CellEditor ce = table.getCellEditor();
			// An editor can refuse to have the cell selected for this press.
			if (ce != null && !ce.shouldSelectCell(e))
				return;
			// A press on a selected row keeps the selection as it is, so the whole selection can
			// be dragged.
			if (pressedOnSelection)
				return;
			// Marks the selection as adjusting, so isSelecting blocks drags until the button is
			// released.
			setSelectionAdjusting(true);
			table.changeSelection(
				row,
				column,
				e.isControlDown(),
				e.isShiftDown());
		}

		public void mouseReleased(MouseEvent e)
		{
			// During a drag the release belongs to the drag, so editor forwarding and selection
			// adjustment are left alone.
			if (isDragging() || isIgnorableEvent(e))
				return;
			forwardEvent(e);
			// Forgets the editor target, so later events go to the table.
			targetComponent = null;
			setSelectionAdjusting(false);
		}

		public void mouseDragged(MouseEvent e)
		{
			// After a press on a selection, mouse motion is left to the drag gesture instead of
			// extending the selection.
			if (pressedOnSelection || isIgnorableEvent(e))
				return;
			forwardEvent(e);
			CellEditor ce = table.getCellEditor();
			if (ce == null || ce.shouldSelectCell(e))
			{
				Point point = e.getPoint();
				int row = table.rowAtPoint(point);
				int column = table.columnAtPoint(point);
				if (column == -1 || row == -1)
					return;
				// Extends the selection from the anchor to the cell under the pointer.
				table.changeSelection(row, column, false, true);
			}
		}
	}
}
