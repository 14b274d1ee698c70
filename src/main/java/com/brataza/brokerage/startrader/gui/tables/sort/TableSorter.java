package com.brataza.brokerage.startrader.gui.tables.sort;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;

import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.table.TableModel;

/**
 * A Sorter is an Object that sorts delegate Tablemodels. It is necessary to
 * map the given delegate with an Object of this (TableSorter) class.
 * This class is used on a SortModel and sets the indexes.
 * This class holds a functionality to sort one index array by an order column
 * on a delegate Model and gives access to getting this indexes and a standard
 * compare method to compare this *indexes* and satisfies the descending option
 * itself.
 * A TableSorter also includes (gets) the model to sort.
 */
public abstract class TableSorter implements ISorter {
    public static final int NOT_SORTED = -1;
    public static final int NULL_RESULT_LOW = -1;
    public static final int NULL_RESULT_HIGH = 1;

    protected SortConfiguration sortConfiguration = null;
    protected TableModelMapper model;
    protected int[] toSort;

    //swap space used by merge sort
    protected int[] swapSpace;

    /**
     * Nulls map to high by default.
     */
    protected int nullResult = NULL_RESULT_HIGH;

    //if true, nulls are placed at the same end regardless of the sort direction
    protected boolean nullLock = false;

////////////////////////////////////////////////
// constructors:
////////////////////////////////////////////////

    public TableSorter(TableModelMapper model) {
        this(model, SortConfiguration.UNSORTED);
    }

    public TableSorter(TableModelMapper model, SortConfiguration sortConfiguration) {
        this.model = model;
        this.sortConfiguration = sortConfiguration;
    }

    /**
     * applies a SortConfiguration to the current model
     *
     * @param sortConfiguration the configuration describing in which order
     *                          which column is sorted.
     */
    public void setSortConfiguration(SortConfiguration sortConfiguration) {
        this.sortConfiguration = sortConfiguration;
    }

    /**
     * @return a copy of the applied SortConfiguration on this Model
     */
    public SortConfiguration getSortConfiguration() {
        // Each call returns a new copy, so changes to the result do not reach the sorter. The
        // setter stores its argument as given.
        return new SortConfiguration(sortConfiguration);
    }

    /**
     * Sets the indexes for the current delegateTableModel.
     *
     * @param toSort indexes over the columns to sort.
     */
    public void setSortValues(int[] toSort) {
        // The array is sorted in place. SortModelMapper passes its own copy.
        this.toSort = toSort;
    }

    /**
     * @return indexes over the columns to sort.
     */
    public int[] getSortValues() {
        return toSort;
    }

    /**
     * Sets the mapping of null values to high. The compareTo method is not
     * called on null. This is the default setting.
     */
    public void setNullToHigh() {
        nullResult = NULL_RESULT_HIGH;
    }

    /**
     * Counter method to setNullToHigh.
     *
     * @see #setNullToHigh
     */
    public void setNullToLow() {
        nullResult = NULL_RESULT_LOW;
    }

    /**
     * @return whether the null result is high.
     */
    public boolean isNullHigh() {
        return (nullResult == NULL_RESULT_HIGH);
    }

    /**
     * if <code>true</code>, null values are placed at the same end of the
     * list regardless of the sort direction.
     */
    public void setNullLock(boolean isNullLock) {
        this.nullLock = isNullLock;
    }

//////////////////////////////////////////////////
// Sorting:
//////////////////////////////////////////////////

    /**
     * Sorts the indexes inside themselves according to the given
     * SortConfiguration, unless there is nothing to sort.
     */
    public void sort() {
        // Nothing is done without a delegate, with fewer than two delegate rows, or with no or an
        // unsorted configuration. This also keeps compare() from running on an empty key list.
        if (isUnsorted()) return;

        sortEntries();
    }

    /**
     * Sorts all entries in the delegate. Must be implemented by subclasses.
     */
    protected abstract void sortEntries();

    /**
     * isUnsorted - method to check wether the sorter has sorting to be done.
     * (Usually the sort configuration causes this.)
     */
    protected boolean isUnsorted() {
        return (model.getDelegateModel() == null
                || model.getDelegateModel().getRowCount() <= 1
                || (sortConfiguration == null)
                || sortConfiguration.isUnsorted());
    }

    /**
     * compares two values on a set of indexes grouped in a sortConfiguration.<br>
     * The sortConfiguration.columns must not be empty. That is not checked
     * here.
     *
     * @return if the first element sorts before the second one.
     */
    protected boolean compare(int firstPos, int secondPos) {
        int len = sortConfiguration.getColumnCount();
        for (int i = 0; i < len; i++) {
            boolean ascent = sortConfiguration.isAscent(i);
            // Keys are tried in priority order, and the first non-zero result decides.
            int comparison = compare(sortConfiguration.getColumn(i), firstPos,
                    secondPos, ascent);
            // The result is flipped for descending keys. For example, -1 descending gives false
            // and +1 descending gives true.
            if (comparison != 0) return (comparison < 0) == ascent;
        }
        // Equal on every key gives false, so neither row sorts before the other. MergeSorter
        // relies on this to keep equal rows in order.
        return false;
    }

    /**
     * compares cell elements under the indexes firstPos and secondPos located
     * in the given columnIndex sorted to the given sortOrderIsAscent.
     * The values are read from the delegate model at the rows the indexes
     * point to.
     *
     * @param columnIndex the column to sort.
     * @param firstPos    the first to the underlying model pointing index
     * @param secondPos   the second to the underlying model pointing index
     * @param ascent      the order of the sort
     */
    protected int compare(int columnIndex, int firstPos, int secondPos, boolean ascent) {
        TableModel delegate = model.getDelegateModel();
        // Positions address toSort. The values come from the model rows those entries hold.
        int firstIndex = toSort[firstPos];
        int secondIndex = toSort[secondPos];
        Object o1 = delegate.getValueAt(firstIndex, columnIndex);
        Object o2 = delegate.getValueAt(secondIndex, columnIndex);
        return compare(columnIndex, o1, o2, ascent);
    }

    /**
     * compares a set of objects regarding the information
     * given by the columnIndex and the ascent.
     *
     * @param columnIndex the column to sort.
     * @param o1          the first value to look at in the DataModel
     * @param o2          the second value to look at in the DataModel
     * @param ascent      the order of the sort
     * @return a negative, zero or positive value as the first value is
     *         smaller, equal or greater than the second.
     */
    protected int compare(int columnIndex, Object o1, Object o2, boolean ascent) {
        if (o1 == null && o2 == null) return 0;
        // With high nulls and nullLock on, nulls come last in both directions (1 ascending, -1
        // flipped by descending). With nullLock off, nulls come last ascending and first
        // descending.
        if (o1 == null) return (nullLock && !ascent) ? -nullResult : nullResult;
        else if (o2 == null) return (nullLock && !ascent) ? nullResult : -nullResult;
        else if (o1 instanceof IBigDecCSValue && o2 instanceof IBigDecCSValue) {
            IBigDecCSValue bd1 = (IBigDecCSValue) o1;
            IBigDecCSValue bd2 = (IBigDecCSValue) o2;
            // Null decimal values always compare lowest, regardless of nullResult and nullLock, so
            // their end follows the sort direction.
            if (bd1.isNull()) {
                if (bd2.isNull()) return (0);
                return -1;
            } else if (bd2.isNull()) return +1;

            return bd1.compareTo(bd2);
        } else if (o1 instanceof Comparable) {
            // Only o1 is checked. o2 is handed to compareTo as it is.
            return ((Comparable) o1).compareTo(o2);
        } else {
            // Chosen by the declared column class, not the class of the value.
            Class columnClass = model.getColumnClass(columnIndex);
            if (columnClass == GregorianCalendar.class)
                return compare(((GregorianCalendar) o1).getTime(), ((GregorianCalendar) o2).getTime());
            else if (columnClass == java.util.Date.class)
                return compare(((java.util.Date) o1), (java.util.Date) o2);
            else if (columnClass == Boolean.class)
                return compare(((Boolean) o1), (Boolean) o2);
            else if (columnClass == Number.class ||
                    columnClass.getSuperclass() == Number.class)
                return compare((Number) o1, (Number) o2);
            else {
                //random objects: try to compare them on their toString value
                return o1.toString().compareTo(o2.toString());
            }
        }
    }

    /**
     * Comparison method to compare two Numbers.
     */
    public int compare(Number n1, Number n2) {
        // Compared as doubles. Longs above 2^53 can round to the same double and then compare as
        // equal.
        double n1d = n1.doubleValue();
        double n2d = n2.doubleValue();
        if (n1d < n2d) return -1;
        if (n1d > n2d) return 1;
        return 0;
    }

    /**
     * Comparison method to compare two Dates (by compare the long of the
     * Date Object).
     */
    public int compare(Date d1, Date d2) {
        long t1 = d1.getTime();
        long t2 = d2.getTime();
        if (t1 < t2) return -1;
        if (t1 > t2) return 1;
        return 0;
    }

    /**
     * Comparison method to compare two Booleans.
     */
    public int compare(Boolean b1, Boolean b2) {
        if (b1.booleanValue() == b2.booleanValue()) return 0;
        // false sorts before true.
        if (b1.booleanValue()) return 1;
        else return -1;
    }
}
