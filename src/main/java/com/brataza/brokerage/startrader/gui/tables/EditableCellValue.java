/*
 * Gives the value used for editing the cell at a row and column.
 */
package com.brataza.brokerage.startrader.gui.tables;

public interface EditableCellValue {
    Object getEditValueAt(int rowIndex, int columnIndex);
}
