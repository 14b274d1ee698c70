package com.brataza.brokerage.startrader.gui.tables.sort;

/**
 * A Sorter is an Object that sorts delegate Tablemodels. This is the minimal
 * Interface for a Sorter without a settable Configuration. It is necessary to
 * map the given DataModel with an Object of this Interface.
 */
public interface ISorter {

    /**
     * Sorts the indexes inside themselves according to the given
     * SortConfiguration.
     */
    public void sort();
}
