/*
 * Order type that adds the DE attribute getters to IOrder by also extending IOrderAttributesDE.
 */
package com.brataza.service.bm.orders.de;

import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.core.clientcore.de.ISecurityDE;

public interface IOrderDE extends IOrder, IOrderAttributesDE {
    /**
     * These methods repeat the IOrderAttributesDE signatures exactly, so an implementer supplies
     * one method for each.
     */
    ICSOrderAuctionTradingDE getAuctionTrading();
    ICSOrderLimitTokenDE getLimitToken();
    ICSOrderDrippingQuantityDE getDrippingQuantity();
    ICSOrderExecutionQuote getExecutionQuote();
    ISecurityDE getSecurity();
}
