/*
 * Handles drag-and-drop between watchlist tables. Starting a drag builds a
 * SnapshotTableTransferable holding the source model's anchors for the selected rows, and
 * acceptDrop admits only drags that offer that snapshot flavour. dropForeign takes a drop from a
 * table whose model wraps a WatchlistTableModel. It finds the WatchlistTable around each side,
 * asks about index-list changes and removes destination sorting. It then turns the snapshot or the
 * selected rows into first-level descriptors, inserts and selects them at the drop row, and on a
 * move removes them from the source.
 */
package com.brataza.brokerage.startrader.gui.dnd;

import com.brataza.brokerage.startrader.gui.core.CsJOptionPane;
import com.brataza.brokerage.startrader.gui.tables.Anchored;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModel;
import com.brataza.brokerage.startrader.gui.tables.sort.SortModelMapper;
import com.brataza.brokerage.startrader.gui.tables.sort.WatchlistTableSorter;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.util.nls.NLS;

import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.io.IOException;
import java.util.Collection;

import javax.swing.JOptionPane;
import javax.swing.JTable;

public class WatchlistTableDrag
    extends TableDrag
{
	/**
	 * The JVM-local object reference MIME type passes the snapshot as a plain reference, usable
	 * only inside this JVM.
	 */
	public static final DataFlavor TABLE_SNAPSHOT_FLAVOUR = new DataFlavor("application/x-java-jvm-local-objectref", "table snapshot");

	public static final DataFlavor FLAVORS[] = new DataFlavor[] {
	    WatchlistTableDrag.TABLE_SELECTION_FLAVOUR, TABLE_SNAPSHOT_FLAVOUR
	};

	public WatchlistTableDrag(WatchlistTable watchlistTable, JTable table)
	{
		super(table);
	}

	public Transferable createTransferable()
	{
		return new SnapshotTableTransferable(table);
	}

	public boolean acceptDrop(DropTargetDragEvent dtde)
	{
		if (!super.acceptDrop(dtde))
			return false;
		else
			return dtde.isDataFlavorSupported(TABLE_SNAPSHOT_FLAVOUR);
	}

	/**
	 * Returns the first WatchlistTable ancestor of the table, or null when none exists.
	 */
	public static WatchlistTable getWatchlistTable(JTable table)
	{
		Container p = table.getParent();
		while (p != null)
		{
			if (p instanceof WatchlistTable)
				return (WatchlistTable) p;
			p = p.getParent();
		}
		return null;
	}

	/**
	 * Drags whose table model is not a TableModelMapper over a WatchlistTableModel skip all of
	 * this and still return true.
	 */
	public boolean dropForeign(DropTargetDropEvent e, JTable jtable)
	{
		if ((jtable.getModel() instanceof TableModelMapper) && (((TableModelMapper) jtable.getModel()).getOriginalTableModel() instanceof WatchlistTableModel))
		{
			WatchlistTable destination = getWatchlistTable(table);
			WatchlistTable source = getWatchlistTable(jtable);

			// The drop is refused unless both tables sit inside a WatchlistTable and the
			// destination is editable.
			if (((destination == null) || (source == null)) || (!destination.isEditable()))
				return false;

			int action = e.getDropAction();
			// Action 2 is DnDConstants.ACTION_MOVE. Moving rows out of an index list needs
			// consent. When the target is an index list too, one dialog clears the list index of
			// both lists; otherwise the source's own changeIndexState prompt is used.
			if (source.isIndexList() && (action == 2))
			{
				Object parms[] = { source.getIdentifier(), destination.getIdentifier() };
				String message = "push.indexlist.remove.confirm.message";
				if (destination.isIndexList())
					message = "push.indexlist.insert.remove.confirm.message";

				if (destination.isIndexList())
				{
					if (!confirmIndexListEdit(NLS.getNLS(message, parms), destination, source))
						return false;
				}
				else
				{
					parms = (new Object[] { source.getIdentifier() });
					if (!source.changeIndexState(NLS.getNLS(message, parms)))
					{
						return false;
					}
				}

			}
			else
			{
				Object parms[] = { destination.getIdentifier() };
				String message = NLS.getNLS("push.indexlist.insert.confirm.message", parms);
				if (destination.isIndexList() && (!destination.changeIndexState(message)))
				{
					return false;
				}
			}

			TableModelMapper transferableModel = (TableModelMapper) jtable.getModel();
			TableModelMapper destinationModel = (TableModelMapper) table.getModel();
			// A sorted destination must give up its sorting first; a refusal aborts the drop.
			if ((destinationModel instanceof SortModel) && (!destination.removeSortingBeforeDrop((SortModel) destinationModel)))
				return false;

			int rows[] = jtable.getSelectedRows();
			int realViewIndices[] = new int[rows.length];

			// rowAtPoint gives -1 when the point lies over no row; a negative result is later
			// turned into an append at the end of the table.
			int viewRow = table.convertRowIndexToModel(table.rowAtPoint(e.getLocation()));
			WatchlistTableModel realModel = (WatchlistTableModel) transferableModel.getOriginalTableModel();
			Object data[] = null;
			Transferable tr = e.getTransferable();
			Collection descriptors = null;
			// Read failures are swallowed, leaving data null so the selected rows of the source
			// view are used instead.
			if (tr.isDataFlavorSupported(TABLE_SNAPSHOT_FLAVOUR))
				try
				{
					data = (Object[]) tr.getTransferData(TABLE_SNAPSHOT_FLAVOUR);
				}
				catch (IOException _ex)
				{}
				catch (UnsupportedFlavorException _ex)
				{}

			if (data != null)
				descriptors = realModel.getFirstLevelDescriptors(data);
			else {
				for (int i = 0; i < rows.length; i++)
					realViewIndices[i] = transferableModel.mapToRealModelIndex(rows[i]);

				descriptors = realModel.getFirstLevelDescriptors(realViewIndices);
			}

			if (viewRow < 0)
				viewRow = table.getRowCount();

			if (viewRow > -1)
			{
				// Block size is the descriptor count if there are descriptors, else the snapshot
				// or selection length; e.g. 3 descriptors inserted at model index 5, mapped back
				// to view row 5, select rows 5 to 7.
				int selectSize = data == null ? rows.length : data.length;
				selectSize = descriptors != null ? descriptors.size() : selectSize;
				int firstRealIndex =
				   ((WatchlistTableModel) ((TableModelMapper) table.getModel())
				      .getOriginalTableModel()).insertFirstLevelDescriptors(descriptors, viewRow, false);

				if (firstRealIndex > -1)
				{
					int newViewRow = destinationModel.inverseRealMapIndex(firstRealIndex);
					table.setRowSelectionInterval(newViewRow, (newViewRow + selectSize) - 1);
				}
				if (table.getModel() instanceof SortModelMapper)
				{
					WatchlistTableSorter sorter = (WatchlistTableSorter) ((SortModelMapper) table.getModel()).getTableSorter();

					sorter.setStripeHighlight();
				}
			}
			// On a move the source rows are removed only after the insert, by anchors when a
			// snapshot was read, else by real model indices.
			if (action == 2)
			{
				if (data != null)
					realModel.removeRows(data);
				else
					realModel.removeRows(realViewIndices);
			}
		}
		return true;
	}

	/**
	 * Yes/No dialog over the source table; only Yes, the first and default button, clears both
	 * models' list index and returns true.
	 */
	private boolean confirmIndexListEdit(String confirmMessage, WatchlistTable destination, WatchlistTable source)
	{
		Object buttons[] = { NLS.getNLS("GLOBAL.YES"), NLS.getNLS("GLOBAL.NO") };
		int answer = CsJOptionPane.showOptionDialog(source, confirmMessage, NLS.getNLS("push.indexlist.edit.confirm.title"), JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, GlobalConf.getImageIcon("IndexIconBig"), buttons, buttons[0]);

		if (answer == 0)
		{
			destination.getWatchlistTableModel().setListIndex(null);
			source.getWatchlistTableModel().setListIndex(null);
			return true;
		}
		return false;
	}

	/**
	 * Captures the anchors of the selected rows when the drag starts; when the model is not
	 * Anchored they stay null and the snapshot flavour yields null.
	 */
	public static class SnapshotTableTransferable
	    implements Transferable
	{

		public DataFlavor[] getTransferDataFlavors()
		{
			return WatchlistTableDrag.FLAVORS;
		}

		/**
		 * Flavours are compared by identity, so only the two static instances match.
		 */
		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			return (flavor == WatchlistTableDrag.TABLE_SELECTION_FLAVOUR) || (flavor == WatchlistTableDrag.TABLE_SNAPSHOT_FLAVOUR);
		}

		public Object getTransferData(DataFlavor flavor)
		    throws UnsupportedFlavorException, IOException
		{
			if (flavor == WatchlistTableDrag.TABLE_SELECTION_FLAVOUR)
				return table;
			if (flavor == WatchlistTableDrag.TABLE_SNAPSHOT_FLAVOUR)
				return this.anchors;
			return null;
		}

		JTable table;

		Object anchors[];

		public SnapshotTableTransferable(JTable t)
		{
			this.anchors = null;
			this.table = t;
			if (t.getModel() instanceof Anchored)
				this.anchors = ((Anchored) t.getModel()).getAnchors(t.getSelectedRows());
		}
	}
}
