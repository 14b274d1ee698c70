package com.brataza.brokerage.startrader.gui.tables;

/**
 * Table descriptor of the times and sales table: the quote columns (bid and ask with their
 * volumes, last price and last volume) and the day's volume highlight pushed changes.
 */
public class TimesSalesTableDescriptor implements TableDescriptor {

    /**
     * The descriptor holds no state, so one shared instance is enough.
     */
    private static final TimesSalesTableDescriptor INSTANCE = new TimesSalesTableDescriptor();

    protected TimesSalesTableDescriptor() {
    }

    public static TimesSalesTableDescriptor getInstance() {
        return INSTANCE;
    }

    /**
     * Columns 0 to 5 (bid volume, bid, ask, ask volume, last, last volume) and 7 (today's volume);
     * the time column 6 is not highlighted.
     */
    @Override
    public boolean isHighlightPushColumn(int column) {
        switch (column) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                return true;
            default:
                return false;
        }
    }
}
