package com.brataza.brokerage.startrader.gui.tables;

/**
 * Provides additional information about the concrete columns of a table.
 */
public interface TableDescriptor {

    /** Find out if the given table column (model index) contains tick state push
     *  information.
     * @param modelIndex
     *      The index of the model column.
     * @return
     *      A Flag which indicates the push state availability.
     */
    public boolean isHighlightPushColumn(int modelIndex);
}
