/*
 * Pairs one column index with its sort direction; SortConfiguration's collection constructor
 * copies each element's pair into its parallel arrays.
 */
package com.brataza.brokerage.startrader.gui.tables.sort;

public class SortElement {
    int column;
    boolean ascent;

    public SortElement(int column, boolean ascent) {
        this.column = column;
        this.ascent = ascent;
    }

    public boolean isAscent() {
        return ascent;
    }

    public int getColumn() {
        return column;
    }


}
