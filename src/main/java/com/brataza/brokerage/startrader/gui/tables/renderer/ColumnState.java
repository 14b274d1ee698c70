package com.brataza.brokerage.startrader.gui.tables.renderer;

/** This is the cached state information for a single sort column */
class ColumnState {
    boolean   ascending; // sort direction
    int       sortOrder; // sort rank of this column
    boolean   filtered;

    /**
     * Defaults to sort order -1, which isSortedOrFiltered treats as not sorted.
     */
    ColumnState() {
        this(-1, false, false);
    }

    ColumnState(boolean filtered) {
        this(-1, false, filtered);
    }

    /** constructor to make creation simpler. */
    ColumnState(int sortOrder, boolean ascending) {
        this(sortOrder, ascending, false);
    }

    ColumnState(int sortOrder, boolean ascending, boolean filtered) {
        super();
        this.ascending = ascending;
        this.sortOrder = sortOrder;
        this.filtered = filtered;
    }

    /**
     * True for any sort rank from 0 up, or when filtered even if unsorted.
     */
    boolean isSortedOrFiltered() {
        return sortOrder > -1 || filtered;
    }

    @Override
    public String toString() {
        return "ColumnState[ ascent=" + ascending + ", order: " + sortOrder + ", filtered: " + filtered + "]";
    }
}
