/*
 * Write-side counterpart of IOrderAttributesDE, with one setter for each of its five getters, each
 * taking the type that getter returns.
 */
package com.brataza.service.bm.orders.setter.de;

import com.brataza.service.bm.orders.setter.IOrderSetter;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.core.clientcore.de.ISecurityDE;

public interface IOrderSetterDE extends IOrderSetter {


    void setAuctionTrading(ICSOrderAuctionTradingDE auctionTrading);

    void setLimitToken(ICSOrderLimitTokenDE limitToken);

    void setDrippingQuantity(ICSOrderDrippingQuantityDE drippingQuantity);

    /**
     * Takes the DE security type, so a value read through getSecurity can be passed straight back.
     */
    void setSecurity(ISecurityDE security);

    /**
     * Accepts the shared quote type rather than a DE subtype, matching what getExecutionQuote
     * returns.
     */
    void setExecutionQuote(ICSOrderExecutionQuote executionQuote);
}
