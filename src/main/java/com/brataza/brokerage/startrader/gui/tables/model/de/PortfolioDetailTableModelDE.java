/*
 * Read-only Swing table model that shows a list of portfolio detail positions in six columns:
 * order type, execution status, amount, currency, order number and custodian country text. The
 * list is handed in through setDetailPositions and its elements are cast to
 * IPortfolioDetailPositionDE when read. Header texts are looked up through NLS once, when the
 * class loads.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.service.bm.account.de.IPortfolioDetailPositionDE;
import com.brataza.util.nls.NLS;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class PortfolioDetailTableModelDE extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    /**
     * Raw list of IPortfolioDetailPositionDE; null is shown as an empty table.
     */
    private List detailPositions = null;

    /**
     * These indexes are also the slots in the header array, so they must stay within 0 to 5 to
     * match its size of six.
     */
    static final int COLUMN_ORDER_TYPE = 0;
    static final int COLUMN_ORDER_EXECUTION_STATUS = 1;
    static final int COLUMN_ORDER_AMOUNT = 2;
    static final int COLUMN_CURRENCY = 3;
    static final int COLUMN_ORDER_NUMBER = 4;
    static final int COLUMN_SAFE_KEEPING = 5;

    /**
     * Its length is the column count, so the array size and the column constants must change
     * together.
     */
    public static final String[] PORTFOLIO_DETAIL_HEADER_KEYS = new String[6];

    static {
        PORTFOLIO_DETAIL_HEADER_KEYS[COLUMN_ORDER_TYPE] = NLS
                .getNLS("OrderType");
        PORTFOLIO_DETAIL_HEADER_KEYS[COLUMN_ORDER_EXECUTION_STATUS] = NLS
                .getNLS("OrderExecutionStatus");
        PORTFOLIO_DETAIL_HEADER_KEYS[COLUMN_ORDER_AMOUNT] = NLS
                .getNLS("OrderAmount");
        PORTFOLIO_DETAIL_HEADER_KEYS[COLUMN_CURRENCY] = NLS
                .getNLS("CurrencyKey");
        PORTFOLIO_DETAIL_HEADER_KEYS[COLUMN_ORDER_NUMBER] = NLS
                .getNLS("OrderNumber");
        PORTFOLIO_DETAIL_HEADER_KEYS[COLUMN_SAFE_KEEPING] = NLS
                .getNLS("Depot.details.safe.keeping");
    }

    public int getColumnCount() {
        return PORTFOLIO_DETAIL_HEADER_KEYS.length;
    }

    public int getRowCount() {
        if (detailPositions == null) {
            return 0;
        } else {
            return detailPositions.size();
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        if (detailPositions != null) {
            // A null element gives an empty row, but a row index past the list end throws from
            // get.
            if (detailPositions.get(rowIndex) != null) {
                IPortfolioDetailPositionDE detailPosition = (IPortfolioDetailPositionDE) detailPositions
                        .get(rowIndex);
                switch (columnIndex) {
                case COLUMN_ORDER_TYPE:
                    // Type and status are shown localized; the other columns return raw system
                    // values.
                    return detailPosition.getOrderType().getLocalizedValue();
                case COLUMN_ORDER_EXECUTION_STATUS:
                    return detailPosition.getOrderExecutionStatus()
                            .getLocalizedValue();
                case COLUMN_ORDER_AMOUNT:
                    return detailPosition.getOrderAmount().getSystemValue();
                case COLUMN_CURRENCY:
                    return detailPosition.getCurrency().getSystemValue();
                case COLUMN_ORDER_NUMBER:
                    return detailPosition.getOrderNumber().getSystemValue();
                case COLUMN_SAFE_KEEPING:
                    return detailPosition.getCustodianCountryText()
                            .getSystemValue();
                default:
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /*
     * gibt den Header als String zurueck
     */
    public String getColumnName(int columnIndex) {
        // An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return PORTFOLIO_DETAIL_HEADER_KEYS[columnIndex];
    }

    public List getDetailPositions() {
        return detailPositions;
    }

    public void setDetailPositions(List detailPositions) {
        // No table event is fired here, so the caller must refresh the view after replacing the
        // list.
        this.detailPositions = detailPositions;
    }

}
