/*
 * Converts orders in both directions between the client's BaseOrder model and predefined order
 * drafts.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;

public interface IOrderConverterInClientCore {

    public IPredefinedOrderDraft convertToPredefinedOrderDraft(BaseOrder baseOrder);
    
    public BaseOrder convertFromPredefinedOrderDraft(IPredefinedOrderDraft draft);
}
