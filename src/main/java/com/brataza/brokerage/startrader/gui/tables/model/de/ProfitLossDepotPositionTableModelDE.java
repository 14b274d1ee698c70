/*
 * Read-only table model for a single portfolio position: row 0 sums up the position and each later
 * row shows one FIFO turnover. Both kinds of row use the same six columns; the fourth is computed
 * as amount times purchase quotation, and the others are system values. Any exception while
 * reading a cell is logged and the cell shows null. setPosition casts to IPortfolioPositionDE, so
 * a position of another type throws ClassCastException.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.IPortfolioPosition;
import com.brataza.service.bm.account.de.IFifoTurnoverDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.util.nls.NLS;

import javax.swing.table.AbstractTableModel;

public class ProfitLossDepotPositionTableModelDE extends AbstractTableModel {
    private static Logger logger = Logger
            .getLogger(ProfitLossDepotPositionTableModelDE.class.getName());

    private static final long serialVersionUID = 1L;

    static final int COLUMN_ORDER_TYPE = 0;
    static final int COLUMN_QUOTE_AMOUNT = 1;
    static final int COLUMN_PURCHASE_QUOTATION = 2;
    static final int COLUMN_TODAY_VOLUME = 3;
    static final int COLUMN_QUOTATION = 4;
    static final int COLUMN_PROFIT_LOSS = 5;

    /**
     * Localized once at class load; its length is the column count.
     */
    public static final String[] PROFIT_LOSS_HEADER_KEYS = new String[6];

    static {
        PROFIT_LOSS_HEADER_KEYS[COLUMN_ORDER_TYPE] = NLS
                .getNLS("ProfitLoss.order.type");
        PROFIT_LOSS_HEADER_KEYS[COLUMN_QUOTE_AMOUNT] = NLS
                .getNLS("OrderQuoteAmount");
        PROFIT_LOSS_HEADER_KEYS[COLUMN_PURCHASE_QUOTATION] = NLS
                .getNLS("Depot.position.purchaseQuotation");
        PROFIT_LOSS_HEADER_KEYS[COLUMN_TODAY_VOLUME] = NLS
                .getNLS("Depot.position.costValue");
        PROFIT_LOSS_HEADER_KEYS[COLUMN_QUOTATION] = NLS
                .getNLS("ProfitLoss.quotation");
        PROFIT_LOSS_HEADER_KEYS[COLUMN_PROFIT_LOSS] = NLS
                .getNLS("Depot.position.profitLoss.short");
    }

    /**
     * Null gives an empty table.
     */
    private IPortfolioPositionDE position = null;

    @Override
    public String getColumnName(int column) {
        return PROFIT_LOSS_HEADER_KEYS[column];
    }

    /**
     * Swing asks AbstractTableModel.isCellEditable, whose default already returns false; this
     * method also returns false.
     */
    public boolean isEditable(int row, int col) {
        return false;
    }

    @Override
    public int getRowCount() {
        if (position != null) {
            // One extra row for the summary; e.g. three turnovers give four rows.
            return position.getTurnovers().size() + 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return PROFIT_LOSS_HEADER_KEYS.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Catches everything so a null getter result or a bad index becomes a logged null cell
        // instead of breaking painting.
        try {
            if (position == null) {
                return null;
            }
            // summery line
            if (rowIndex == 0) {
                switch (columnIndex) {
                case COLUMN_ORDER_TYPE:
                    // The summary row reuses the profit/loss header text as its label.
                    return NLS.getNLS("Depot.position.profitLoss.short");
                case COLUMN_QUOTE_AMOUNT:
                    return position.getSecurityEffectiveAmount()
                            .getSystemValue();
                case COLUMN_PURCHASE_QUOTATION:
                    return position.getPurchaseQuotation().getSystemValue();
                case COLUMN_TODAY_VOLUME:

                    // calculate security amount * purchase quotation
                    String amount = null;
                    String quotation = null;
                    try {
                        amount = position.getSecurityEffectiveAmount()
                                .getSystemValue();
                        quotation = position.getPurchaseQuotation()
                                .getSystemValue();

                        // For example, amount "100" and quotation "12.5" give 1250.0. A
                        // non-numeric string is logged with both values; a null string makes
                        // parseFloat throw NullPointerException, which the outer catch handles.
                        float amountFloat = Float.parseFloat(amount);
                        float quotationFloat = Float.parseFloat(quotation);
                        // Float.toString formatting: 1250.0 becomes "1250.0", and values of 10
                        // million or more use exponent form, e.g. "1.0E7".
                        return "" + String.valueOf(amountFloat * quotationFloat);
                    } catch (NumberFormatException nfe) {
                        logger.log(1, "Amount: " + amount
                                + "Quotation: " + quotation, nfe);
                        return null;
                    }
                case COLUMN_QUOTATION:
                    return position.getQuotation().getSystemValue();
                case COLUMN_PROFIT_LOSS:
                    return position.getProfitLoss().getSystemValue();
                default:
                    return null;
                }
            } else {
                // detail line

                if (position.getTurnovers() == null) {
                    return null;
                }
                // get detail order
                IFifoTurnoverDE turnover = position
                        .getTurnovers().get(rowIndex - 1);
                // Display row r shows turnover r - 1, so row 1 maps to index 0; a null entry gives
                // an empty row.
                if (turnover == null) {
                    return null;
                }
                switch (columnIndex) {
                case COLUMN_ORDER_TYPE:
                    // Detail rows read the turnover's executed amount where the summary reads the
                    // position's effective amount.
                    return turnover.getEntryDescription().getSystemValue();
                case COLUMN_QUOTE_AMOUNT:
                    return turnover.getSecurityAmountExecuted().getSystemValue();
                case COLUMN_PURCHASE_QUOTATION:
                    return turnover.getPurchaseQuotation().getSystemValue();
                case COLUMN_TODAY_VOLUME:

                    // calculate security amount * purchase quotation
                    String amount = null;
                    String quotation = null;
                    try {
                        amount = turnover.getSecurityAmountExecuted()
                                .getSystemValue();
                        quotation = turnover.getPurchaseQuotation()
                                .getSystemValue();

                        // Same float product as in the summary row, using the turnover's executed
                        // amount.
                        float amountFloat = Float.parseFloat(amount);
                        float quotationFloat = Float.parseFloat(quotation);
                        return "" + String.valueOf(amountFloat * quotationFloat);
                    } catch (NumberFormatException nfe) {
                        logger.log(1, "Amount: " + amount
                                + "Quotation: " + quotation, nfe);
                        return null;
                    }
                case COLUMN_QUOTATION:
                    return turnover.getQuotation().getSystemValue();
                case COLUMN_PROFIT_LOSS:
                    return turnover.getProfitLoss().getSystemValue();
                default:
                    return null;
                }
            }
        } catch (Exception e) {
            // Also catches an out-of-range turnover index, leaving that cell null.
            logger.log(1, e);
            return null;
        }
    }

    public IPortfolioPosition getPosition() {
        return position;
    }

    public void setPosition(IPortfolioPosition position) {
        // No table event is fired; callers must refresh the view after a new position is set.
        this.position = (IPortfolioPositionDE) position;
    }

}
