/*
 * Marks model columns 2 and 7 of the depot table as push columns to highlight; all other columns
 * return false, and one static instance is shared.
 */
package com.brataza.brokerage.startrader.gui.tables;

public class DepotTableDescriptor implements TableDescriptor {
    @Override
    public boolean isHighlightPushColumn(int columnIndex) {
        switch (columnIndex) {
            case 2:
            case 7:
                return true;

            default:
                return false;
        }
    }

    private static final DepotTableDescriptor INSTANCE = new DepotTableDescriptor();

    public static TableDescriptor getInstance() {
        return INSTANCE;
    }

}
