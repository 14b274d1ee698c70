package com.brataza.brokerage.startrader.gui.tables;

import com.brataza.brokerage.startrader.gui.dnd.TableDrag;

/**
 * Implemented by tables which provide a table drag behavior.
 */
public interface TableDragSupport {
    /** Retrieves the table drag behavior of the table.
     * @return <code>TableDrag</code> object.
     */
    public TableDrag getTableDrag();
}
