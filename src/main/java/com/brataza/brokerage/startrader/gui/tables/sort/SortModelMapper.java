package com.brataza.brokerage.startrader.gui.tables.sort;

import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.brokerage.startrader.gui.tables.IndexMap;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.TableModelMapperImpl;
import com.brataza.brokerage.startrader.gui.tables.model.ObserverTableModel;
import com.extensions.processors.DelayedTasks;

import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Class that makes the DataModel sortable.<br>
 * <br>
 * The SortModel functions are made sortable by setting a TableSorter (standard
 * implementation ist here the MergeSort (MergeSorter). That class is
 * responsible for sorting all memebr Elements of the SortModelMapper
 * (rows mapping). So the DataModel in itself stay's untouched.
 */
public class SortModelMapper extends TableModelMapperImpl implements SortModel, ColumnToIndexMapperInterface {

    /**
     * The listeners notified when a sort is performed. Null until the first
     * listener is added.
     */
    LinkedList<SortListener> listeners = null;
    /**
     * Created together with the listener list on the first addSortListener, then reused for every
     * notification.
     */
    SortEvent sortEvent = null;

    TableSorter sorter; // performs the sore depenting on the sortConfig
    /**
     * -1 means a sort runs only after the sort time was reset. 0 means every request sorts at
     * once. A positive value sorts once that many millis have passed since lastSortTime.
     */
    long sortTimeout = -1; //time period in millis after wichsorting has to be performed.
    long lastSortTime = -1; //last time this Model has been sorted

    //the autosorting helper to avoid sorting again when events come in quick succession
    protected SortTimer sortTimer = new SortTimer();

    //////////////////////////////////////////////////
// constructors:
//////////////////////////////////////////////////

    public SortModelMapper(TableModel delegate) {
        super(delegate);
        // setSorter() sorts immediately, so the rows are in order as soon as the mapper is built.
        this.setSorter(new MergeSorter(this));
    }

    public SortModelMapper() {
        this.setSorter(new MergeSorter(this));
    }

    public TableSorter getTableSorter() {
        return this.sorter;
    }

    public void setSorter(TableSorter sorter) {
        this.sorter = sorter;
        this.sortInternal();
    }

    public void setSortConfiguration(SortConfiguration sc) {
        // Without a sorter the configuration is dropped.
        if (sorter != null) sorter.setSortConfiguration(sc);
    }

    public SortConfiguration getSortConfiguration() {
        if (sorter == null) return null;
        else return (sorter.getSortConfiguration());
    }

    public boolean isSorting() {
        SortConfiguration sc = sorter.getSortConfiguration();
        return (sc != null) && !sc.isUnsorted();
    }

    /**
     * Adds a listener that is notified if a sort is performed again on this
     * SortModelMapper
     *
     * @param sortListener the Listener to add
     */
    public void addSortListener(SortListener sortListener) {
        if (listeners == null) {
            sortEvent = new SortEvent(this);
            listeners = new LinkedList();
        }
        listeners.add(sortListener);
    }

    /**
     * Remove a listener that is notified if a sort is performed again on this
     * SortModelMapper
     *
     * @param sortListener the Listener to remove
     */
    public void removeSortListener(SortListener sortListener) {
        if (listeners != null) listeners.remove(sortListener);
    }

    /**
     * fires that a sort is again performed on this DataModel.
     */
    protected void fireSortingPerformed() {
        if (listeners != null) {
            SortListener listener;
            for (Iterator i = listeners.iterator(); i.hasNext(); ) {
                listener = (SortListener) i.next();
                listener.sortingPerformed(sortEvent);
            }
        }
    }

    /**
     * sorts this model manually and (might) fire an event to let the table
     * reformat.
     */
    public void sort() {
        synchronized (getLock()) {
            // Clearing the sort time makes isImmediatelySort() true, so a manual sort always gets
            // past the timer check.
            this.resetSortTime();

            sortInternal();
        }

        // Fired outside the lock.
        fireTableChanged(new TableModelEvent(this));
    }

    /**
     * performs sorting with the current {@link TableSorter}.
     *
     * @see TableSorter#sort()
     */
    protected void sortInternal() {
        synchronized (getLock()) {
            // When the row count still matches the delegate, the timer decides. If it declines it
            // has already scheduled a delayed run. A changed row count always sorts, and the timer
            // is not asked.
            if (getRowCount() == delegate.getRowCount() && !sortTimer.isImmediatelySort()) {
                return;
            }
            if (sorter != null) {
                int[] sortValues = getOrderValues();
                int[] sortKopie = null;
                // With no order values, the current map is sorted unless its size differs from the
                // delegate, in which case a map is built from the delegate's row count.
                if (sortValues == null) {
                    int delegateRowCount = delegate.getRowCount();
                    if (delegateRowCount != indexMap.size()) {
                        sortKopie = IndexMap.getIdent(delegateRowCount);
                    } else {
                        sortKopie = indexMap.getMap();
                    }
                } else {
                    // The order values are copied so the sorter reorders its own array.
                    sortKopie = new int[sortValues.length];
                    System.arraycopy(sortValues, 0, sortKopie, 0, sortValues.length);
                }
                if (getBlocked() != BlockingState.NotBlocked) // refresh once blocking ends
                {
                    // No sort happens while blocked. The flag asks for a refresh once blocking
                    // ends.
                    needRefreshAfterBlocking = true;
                } else {
                    sorter.setSortValues(sortKopie);
                    sorter.sort();
                    // Only set when a sort really ran. The timeout is measured from here.
                    lastSortTime = System.currentTimeMillis();
                    valuesOrdered(sortKopie);
                }
            }
        }

        // Outside the lock, so listeners run without holding it.
        this.fireSortingPerformed();
    }

    public void resetSortTime() {
        sortTimer.resetSortTime();
    }

    /**
     * TableModel method.
     * Sorts again if a sorted column changed and refires the event with the
     * rows mapped to the sorted order.
     *
     * @param tableModelEvent the original event from the table model
     */
    public void tableChanged(TableModelEvent tableModelEvent) {
        synchronized (getLock()) {
            // Re-sort only if the changed column is a sort key or the event covers all columns.
            boolean bSort = (sorter.getSortConfiguration().include(tableModelEvent.getColumn()) || tableModelEvent.getColumn() == TableModelEvent.ALL_COLUMNS);

            // Inserts, deletes and other non-update events clear the sort time, so the next sort
            // runs at once.
            if (tableModelEvent.getType() != TableModelEvent.UPDATE) sortTimer.resetSortTime();

            // The mapping and size before re-sorting, kept for the change range computed below.
            int[] s = indexMap.getMap();
            int sOld = indexMap.size();
            if (bSort) {
                sortInternal();
            }
            final int firstRow = tableModelEvent.getFirstRow();
            final int lastRow = tableModelEvent.getLastRow();
            // A -1 row, or a last row of Integer.MAX_VALUE, covers the whole table, so one full
            // change event is sent.
            if (firstRow == -1 || lastRow == -1 || lastRow == Integer.MAX_VALUE) {
                fireTableChanged(new TableModelEvent(this));
                return;
            }
            if (tableModelEvent.getType() == TableModelEvent.INSERT || tableModelEvent.getType() == TableModelEvent.DELETE) {
                try {
                    for (int i = firstRow; i <= lastRow; i++) {
                        // Each delegate row is translated to its sorted position and reported
                        // separately, because neighbouring delegate rows need not stay neighbours.
                        int index = inverseMapIndex(i);
                        fireTableChanged(new TableModelEvent(this, index, index, TableModelEvent.ALL_COLUMNS, tableModelEvent.getType()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (tableModelEvent.getType() == TableModelEvent.UPDATE ||
                    tableModelEvent.getType() == ObserverTableModel.PREPARE_UPDATE) {
                // If the row count changed, positions cannot be matched one to one, so everything
                // is reported.
                if (sOld != indexMap.size()) {
                    fireTableChanged(new TableModelEvent(this)); //One cannot search easily from where to here is a change
                } else {
                    int[] sNew = indexMap.getMap();
                    // from/to grow to the smallest span covering rows that moved and the updated
                    // rows. For example, rows 3 and 7 moved and updated row 5 give 3..7.
                    int from = Integer.MAX_VALUE;
                    int to = -Integer.MAX_VALUE;
                    for (int i = 0; i < sOld; i++) {
                        if (s[i] != sNew[i]) {
                            from = Math.min(from, i);
                            to = Math.max(to, i);
                        }
                    }
                    for (int i = firstRow; i <= lastRow; i++) {
                        int index = inverseMapIndex(i);
                        from = Math.min(from, index);
                        to = Math.max(to, index);
                    }
                    // After a re-sort whole rows may have moved, so all columns are reported.
                    int column = bSort ? TableModelEvent.ALL_COLUMNS : tableModelEvent.getColumn();
                    fireTableChanged(new TableModelEvent(this, from, to, column));
                }
            } else { //other event types are passed on unchanged
                fireTableChanged(tableModelEvent);
            }

            return;
        }
    }

    public void setSortTimeout(long timeout) {
        sortTimeout = timeout;
    }

    public long getSortTimeout() {
        return (sortTimeout);
    }

    /**
     * Decides whether sorting is done immediately or delayed, and performs
     * the delayed sort.
     */
    protected class SortTimer implements Runnable {

        public void run() {
            SortModelMapper.this.sortInternal();
            // Runs on the delayed task. sortInternal() asks the timer again, and a full change
            // event follows.
            SortModelMapper.this.fireTableChanged(new TableModelEvent(SortModelMapper.this));
        }

        /**
         * Clears the last sort time and removes a pending delayed sort.
         */
        public void resetSortTime() {
            lastSortTime = -1;
            // Removing the pending task keeps a delayed sort from running after a manual one.
            DelayedTasks.removeTask(sortTimer);
        }

        /**
         * Returns true if sorting should be done now, removing a pending
         * delayed sort. Otherwise a delayed sort is scheduled and false is
         * returned.
         *
         * @return if sorting is performed immediatly
         */
        public boolean isImmediatelySort() {
            // Sort now if never sorted or just reset, if the timeout is 0, or if the timeout has
            // elapsed. With a timeout of -1 only the reset case applies.
            if ((sortTimeout != -1 &&
                    (sortTimeout == 0 || System.currentTimeMillis() - lastSortTime >= sortTimeout)) || lastSortTime == -1) {
                DelayedTasks.removeTask(sortTimer);
                return (true);
            } else {
                // With a positive timeout, reschedules this runnable for the time left, never negative.
                if (sortTimeout != -1)
                    DelayedTasks.rescheduleTask(this, Math.max(0, sortTimeout - (System.currentTimeMillis() - lastSortTime)));
                return (false);
            }
        }
    }
}
