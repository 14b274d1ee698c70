/*
 * A depot table row for a single position that answers the realtime profit-and-loss value and
 * percent for columns 407 and 408, and leaves every other column to DepotEntryDE.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.model.DepotTableModel;
import com.brataza.brokerage.startrader.gui.tables.model.de.DepotEntryDE;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.account.de.pro.IDepotPositionDEPRO;

public class DepotEntryDEPRO extends DepotEntryDE {
    public DepotEntryDEPRO(int code, IDepotPosition depotPosition, DepotTableModel tableModel) {
        super(code, depotPosition, tableModel);
    }

    public DepotEntryDEPRO(IDepotPosition depotPosition, DepotTableModel tableModel) {
        super(depotPosition, tableModel);
    }

    public Object getValue(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            // getDepotEntity must return an IDepotPositionDEPRO here; otherwise these two columns
            // throw ClassCastException while the other columns still work.
            case DepotTableModelDEPRO.PROFIT_AND_LOSS_REALTIME_INDEX : return ((IDepotPositionDEPRO) getDepotEntity()).getProfitLossRealtime();
            case DepotTableModelDEPRO.PROFIT_AND_LOSS_PERCENT_REALTIME_INDEX : return ((IDepotPositionDEPRO) getDepotEntity()).getProfitAndLossPercentRealtime();
            default: return super.getValue(rowIndex, columnIndex);
        }
    }
}
