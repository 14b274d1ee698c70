/*
 * Depot table row backed by a depot position. The constructor hands the position to the base
 * class, which registers the row for update events. Cell reads map fixed column numbers to values
 * fetched from that position, and orders built from the row carry the position as their reference
 * object.
 */
package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.service.bm.account.IDepotEntity;
import com.brataza.service.bm.account.IDepotPosition;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.clientcore.csvalues.ICSOrderAmount;
import com.brataza.service.clientcore.csvalues.ICSPositionValue;
import com.brataza.service.clientcore.csvalues.ICSQuotation;
import com.brataza.service.clientcore.csvalues.ICSQuotationCurrency;
import com.brataza.service.clientcore.csvalues.ICSSecurityCode;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.clientcore.csvalues.ICSSellPossible;

/**
 * representes a row in the depot table that is linked to a DepotPosition.
 */
public class DepotPositionEntry
        extends DepotEntryWithFirstLevel
        implements IUpdateListener {

    public DepotPositionEntry(IDepotPosition dp, DepotTableModel parent) {
        super(parent, dp);
    }

    /**
     * {@inheritDoc}
     */
    public Object getValue(int type, int column) {
        IDepotEntity dp = getDepotEntity();

        // Column -1 returns the underlying entity itself rather than a cell value, so callers can
        // reach the position through the cell-value path.
        if (column == -1) {
            return dp;
        }

        switch (column) {
            case 0: // security name
                return dp.get(ICSSecurityName.class);
            case 1: // security code
                return dp.get(ICSSecurityCode.class);
            case 2: // amount
                return dp.get(ICSOrderAmount.class);

            case 3: // quotation
                return dp.get(ICSQuotation.class);
            case 4: // quotation currency
                return dp.get(ICSQuotationCurrency.class);
            case 5: // position value
                return dp.get(ICSPositionValue.class);

            case 6: // sell possible
                return dp.get(ICSSellPossible.class);

            case 7: // realtime quote
                return dp.getRealtimeQuote();
            // Columns above 7, and negative columns other than -1, yield null; the type argument
            // is never consulted.
            default:
                return null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public BaseOrder getOrder() {
        BaseOrder o = super.getOrder();

        if (o != null) {
            // The cast holds because the base only sets its entity in the constructor, which here
            // always receives an IDepotPosition.
            o.setReferenceObject((IDepotPosition) getDepotEntity());
        }

        return o;
    }
}
