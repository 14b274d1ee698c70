package com.brataza.service.data.orderdrafthelper;

import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.core.clientcore.ISecurity;

/**
 * Provides specific functionality to manipulate an {@link IOrderAddDraft} object
 *
 */
public interface IOrderDraftHelper<OAD extends IOrderAddDraft, ICS extends ISecurity> {

    /**
     * Implicitly public, static and final as an interface field, so every implementation and
     * caller shares this one value; changing the text changes the identifier for all of them.
     */
    String CHART_ORDER_DESTINATION = "ChartOrder";

    /**
     * Creates a new and initialized {@link IOrderAddDraft} object
     *
     * @param orderDestinationId The identifier of the order destination
     * @return The new and initialized {@link IOrderAddDraft} object
     */
    OAD createDefaultOrderAddDraft(String orderDestinationId);

    /**
     * Creates a new and initialized {@link IOrderAddDraft} object
     *
     * @param orderDestinationId The identifier of the order destination
     * @param security           The security for which the order is to be created
     * @param stockExchange      The stock exchange on which the order acts
     * @return The new and initialized {@link IOrderAddDraft} object
     */
    OAD createDefaultOrderAddDraft(String orderDestinationId, ICS security, ICSStockExchangeId stockExchange);
}
