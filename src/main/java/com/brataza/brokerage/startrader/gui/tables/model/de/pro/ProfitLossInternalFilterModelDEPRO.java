/*
 * A filtered view of a profit-and-loss table model that applies one extra column filter on top of
 * the regular filtering. acceptRow keeps a row only if the parent accepts it and, when an
 * additional filter is set, the delegate's value in that filter's column also passes.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de.pro;

import com.brataza.brokerage.startrader.gui.tables.filter.ColumnFilter;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper;

import javax.swing.table.TableModel;

public class ProfitLossInternalFilterModelDEPRO extends FilterModelMapper {
    protected ColumnFilter additionalFilter = null;

    public ProfitLossInternalFilterModelDEPRO(TableModel delegate) {
        super(delegate);
    }

    /*
     * (non-Javadoc)
     * @see com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper#hasAdditionalFilter()
     */
    protected boolean hasAdditionalFilter() {
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.brataza.brokerage.startrader.gui.tables.filter.FilterModelMapper#acceptRow(int)
     */
    protected boolean acceptRow(int row) {
        boolean rowOk = super.acceptRow(row);

        if (rowOk) { // If rowOk is already false, then there is no need to check the additionalFilter.
            // A null additional filter lets through every row the parent accepts.
            if (additionalFilter != null) {
                if (!additionalFilter.getFilter().accepts(delegate.getValueAt(row, additionalFilter.getColumn()))) {
                    return false;
                }
            }
        }

        return rowOk;
    }

    public void setAdditionalFilter(ColumnFilter additionalFilter) {
        this.additionalFilter = additionalFilter;
        // Filtering is re-run at once so the shown rows reflect the new filter; passing null
        // removes the filter.
        this.filter();
    }

}
