/*
 * Table model with a fixed count of 25 columns that maps each view column through
 * mapColumnToIndex, then uses the mapped code both to pick button cells and to look up the cell
 * value in order.
 */
package com.brataza.brokerage.startrader.gui.panels.model.de;

import com.brataza.brokerage.startrader.gui.panels.model.TradingLineTableModel;

public abstract class TradingLineTableModelDE extends TradingLineTableModel {

    public static final int COL_MAX = 25;

    public int getColumnCount() {
        return COL_MAX;
    }

    /**
     * The limit and stop adjustment columns are rendered as buttons.
     */
    public boolean isButtonCell(int column) {

        int col = mapColumnToIndex(column);

        // Mapped codes -6 through -3 inclusive are button cells, and every other code returns
        // false.
        switch (col) {

            case -6 :
            case -5 :
            case -4 :
            case -3 :
                return true;

            default :
                return false;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        int col = mapColumnToIndex(columnIndex);

        // The row index is unused, so every row shows the same value for a given column.
        return order.get(col);
    }
}
