/*
 * Declares read access to the DE order attributes on top of the base IOrderAttributes getters,
 * with one getter for each value.
 */
package com.brataza.service.bm.orders.de;

import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.core.clientcore.de.ISecurityDE;

public interface IOrderAttributesDE extends IOrderAttributes {
    ICSOrderAuctionTradingDE getAuctionTrading();
    ICSOrderLimitTokenDE getLimitToken();
    ICSOrderDrippingQuantityDE getDrippingQuantity();
    /**
     * Unlike its neighbours, this getter returns the shared ICSOrderExecutionQuote type rather
     * than a DE variant.
     */
    ICSOrderExecutionQuote getExecutionQuote();
    ISecurityDE getSecurity();
}
