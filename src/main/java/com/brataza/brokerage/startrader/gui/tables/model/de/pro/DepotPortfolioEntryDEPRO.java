/*
 * A depot table row for a portfolio position that answers columns 407 and 408 by looking up the
 * realtime profit-and-loss value and percent in the position by CSValue interface, and leaves all
 * other columns to DepotPortfolioEntryDE.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.de.DepotPortfolioEntryDE;
import com.brataza.service.bm.account.de.IPortfolioPositionDE;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossPercentRealtimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSProfitAndLossRealtimeDEPRO;

public class DepotPortfolioEntryDEPRO extends DepotPortfolioEntryDE {

    public DepotPortfolioEntryDEPRO(DepotTableModel tableModel, IPortfolioPositionDE portfolioPosition) {
        super(tableModel, portfolioPosition);
    }

    /*
     * (non-Javadoc)
     * @see com.brataza.brokerage.startrader.gui.tables.model.de.DepotPortfolioEntryDE#getValue(int, int)
     */
    public Object getValue(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            // The interface class is the lookup key, so each column gets its own value object from
            // the position.
            case DepotTableModelDEPRO.PROFIT_AND_LOSS_REALTIME_INDEX : return portfolioPosition.get(ICSProfitAndLossRealtimeDEPRO.class);
            case DepotTableModelDEPRO.PROFIT_AND_LOSS_PERCENT_REALTIME_INDEX : return portfolioPosition.get(ICSProfitAndLossPercentRealtimeDEPRO.class);

            default: return super.getValue(rowIndex, columnIndex);
        }
    }
}
