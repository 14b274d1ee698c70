/*
 * Lets the user drag vertically in a watchlist's depth-change cells to grow or shrink the
 * second-level rows under a first-level entry. mouseMoved shows a resize cursor over such cells. A
 * left-button press there starts a drag, detaches the table listeners and records the entry and
 * point. Each drag step compares the new point with the last one to collapse or expand. Release
 * reindexes the entry, repaints and reattaches the listeners. The dragging, lastPoint and
 * watchlistEntry fields carry state across these callbacks, so a press must precede drag and
 * release.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.gui.core.Cursors;
import com.brataza.brokerage.startrader.gui.tables.RestoreableSelectionModel;
import com.brataza.brokerage.startrader.gui.tables.StartraderTable;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.WatchlistTable;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;

/**
 * Drag-Listener zum Einstellen der Anzahl der Ebenen bei der Watchlist. <br>
 *
 *
 *
 */
public class SecondLevelDepthChangeListener extends MouseAdapter {

    /** cursor when drag is applicable */
    private static final Cursor depthChangeCursor = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);

    /** default cursor; needed for reset if not dragging */
    private static final Cursor defaultCursor = Cursors.DEFAULT_CURSOR;

    /** saves start entry for drag */
    private WatchlistTableModel.WatchlistEntry watchlistEntry;

    /** saves the last point of the drag */
    private Point lastPoint;

    /** true when a dragging is running */
    private boolean dragging = false;

    /** watchlistTAble */
    private WatchlistTable watchlistTable;

    /** the real JTable used */
    private StartraderTable table;

    /** the RealTableModel */
    private WatchlistTableModel tableModel;




    /**
     * Constructor for SecondLevelDepthChangeListener.
     *
     * @param watchlistTable
     *            the watchlist table
     */
    public SecondLevelDepthChangeListener(final WatchlistTable watchlistTable) {
        // Fails fast, since every handler dereferences the watchlist table.
        if (watchlistTable == null) {
            throw new IllegalArgumentException("parent ist null");
        }
        this.watchlistTable = watchlistTable;
        // The table and model are fetched once here and reused by all handlers.
        table = watchlistTable.getTable();
        tableModel = watchlistTable.getWatchlistTableModel();
    }

    /** Sets the cursor of the table */
    private void setCursor(final Cursor cursor) {
        table.setCursor(cursor);
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.MouseInputAdapter#mouseMoved(java.awt.event.MouseEvent )
     */
    @Override
    public void mouseMoved(final MouseEvent e) {

        if (watchlistTable.isSelectedDepthChangedManuallyCell(e.getPoint())) {
            setCursor(depthChangeCursor);
        }
        else {
            setCursor(defaultCursor);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent )
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        // Only finishes a drag that mousePressed started, undoing the listener detachment done
        // there.
        if (dragging) {
            dragging = false;
            setCursor(defaultCursor);
            tableModel.reindex(watchlistEntry);
            table.repaint();
            watchlistTable.addAgainAttachedTableListener();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        // Other buttons leave any drag state untouched.
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        //
        // befindet sich der User an einer Stelle mit Kursen?
        //
        dragging = watchlistTable.isSelectedDepthChangedManuallyCell(e.getPoint());
        if (!dragging) {
            return;
        }

        // Listeners stay detached for the whole drag; both ways the drag ends (no entry found
        // below, or release) reattach them.
        watchlistTable.removeAlreadyAttachedTableListener();

        //
        // Wenn auf manuell anzupassenden Depth Bereich geklickt wird:
        //
        lastPoint = e.getPoint();
        watchlistEntry = findFirstLevelEntryAt(lastPoint);
        // Pressing over a row without a first-level entry aborts the drag immediately.
        if (watchlistEntry == null) {
            dragging = false;
            watchlistTable.addAgainAttachedTableListener();
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.event.MouseInputAdapter#mouseDragged(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseDragged(final MouseEvent e) {
        if (!dragging) {
            return;
        }

        final Point p = e.getPoint();
        adjustDepth(p);
        lastPoint = p;
    }



    /*
     * extends or collapses the second level depending on the drag direction,
     * after clearing the selection.
     */
    private void adjustDepth(final Point p) {

        // Both the live selection and the saved restorable selection are cleared on each step, so
        // the old selection is not restored while rows change.
        final ListSelectionModel selectionModel = watchlistTable.getTable().getSelectionModel();
        // two methods to clear selection...
        selectionModel.clearSelection();
        if (selectionModel instanceof RestoreableSelectionModel) {
            ((RestoreableSelectionModel) selectionModel).clearSavedSelection();
        }
        final int pointAt = lastPoint.y;

        final int newPointAt = p.y;

        // Equal y values change nothing, though mouseDragged still updates lastPoint.
        if (pointAt > newPointAt) {
            collapseDepth(p);
        }
        else if (pointAt < newPointAt) {
            expandDepth(p);
        }
    }

    /** collapses the depth */
    private void collapseDepth(final Point p) {

        final int secondLevelRows = tableModel.getSecondLevelDepthFromWatchlistEntry(watchlistEntry);
        // Example: an entry at row 5 with 3 second-level rows gives lastRow 8.
        final int lastRow = watchlistEntry.getFirstLevelRowIndex() + secondLevelRows;

        // Outside the manually changed rows, one row is removed only while the row at the last
        // point lies above lastRow.
        if (!watchlistTable.isDepthChangedManuallyRowAtPoint(lastPoint, watchlistEntry)) {
            if (lastRow > table.rowAtPoint(lastPoint)) {
                tableModel.removeSecondLevelRows(watchlistEntry, 1);
            }
            return;
        }

        final int height = table.getRowHeight();
        // Integer division counts whole rows: with row height 20, lastPoint.y 105 gives 5 and p.y
        // 78 gives 3, so delta is 2; moves within a row give 0 and are ignored.
        final int delta = (lastPoint.y / height) - (p.y / height);
        if (delta == 0) {
            return;
        }
        // Example: 4 rows and delta 2 give 2; a result below 1 skips the step, so the entry keeps
        // at least one row.
        final int maxRows = secondLevelRows - delta;
        if (maxRows < 1) {
            return;
        }
        tableModel.removeSecondLevelRows(watchlistEntry, maxRows);
    }



    /** extends the depth */
    private void expandDepth(final Point p) {
        final int secondLevelRows = tableModel.getSecondLevelDepthFromWatchlistEntry(watchlistEntry);
        final int lastRow = watchlistEntry.getFirstLevelRowIndex() + secondLevelRows;

        if (!watchlistTable.isDepthChangedManuallyRowAtPoint(lastPoint, watchlistEntry)) {
            // Outside the manually changed rows, moving below lastRow requests 9 rows, the same
            // upper bound enforced below.
            if (table.rowAtPoint(p) > lastRow) {
                tableModel.addSecondLevelRows(watchlistEntry, 9);
            }
            return;
        }

        final int height = table.getRowHeight();
        // Counts whole rows moved downward, using the same integer division as collapseDepth.
        final int delta = (p.y / height) - (lastPoint.y / height);
        if (delta == 0) {
            return;
        }
        final int maxRows = secondLevelRows + delta;
        // Example: 7 rows and delta 3 give 10, which exceeds 9, so the step is ignored.
        if (maxRows > 9) {
            return;
        }
        tableModel.addSecondLevelRows(watchlistEntry, maxRows);
    }

    /** finds the first level entry of the row at the given point */
    private WatchlistTableModel.FirstLevelEntry findFirstLevelEntryAt(final Point p) {
        final TableModelMapper model = (TableModelMapper) table.getModel();

        final int row = table.rowAtPoint(p);
        // The view row is converted to a sorter model row, then mapped through TableModelMapper to
        // the watchlist model index, then to its first-level row.
        final int realModelIndex = model.mapToRealModelIndex(table.convertRowIndexToModel(row));
        final int firstLevelRow = tableModel.getFirstLevelRow(realModelIndex);
        // Returns null when the first-level row does not hold a FirstLevelEntry.
        if (tableModel.getWatchlistEntryAt(firstLevelRow) instanceof WatchlistTableModel.FirstLevelEntry) {
            return (WatchlistTableModel.FirstLevelEntry) tableModel.getWatchlistEntryAt(firstLevelRow);
        }
        return null;
    }

}
