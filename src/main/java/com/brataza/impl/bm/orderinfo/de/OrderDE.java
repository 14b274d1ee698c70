/*
 * Holds DE-specific order data on top of Order: a security narrowed to ISecurityDE, plus auction
 * trading, limit token, dripping quantity and execution quote values. Setters store the given
 * references without checks.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.impl.bm.orderinfo.Order;
import com.brataza.service.bm.orders.de.IOrderAllDE;
import com.brataza.service.bm.orders.de.IOrderDE;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutionQuote;
import com.brataza.service.clientcore.csvalues.de.ICSOrderAuctionTradingDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderDrippingQuantityDE;
import com.brataza.service.clientcore.csvalues.de.ICSOrderLimitTokenDE;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.de.ISecurityDE;

public class OrderDE extends Order implements IOrderDE,IOrderAllDE {

    /**
     * Both setSecurity overloads write this field; the ISecurity one narrows its argument by cast.
     */
    private ISecurityDE security;
    private ICSOrderAuctionTradingDE auctionTrading;
    private ICSOrderLimitTokenDE limitToken;
    private ICSOrderDrippingQuantityDE drippingQuantity;
    private ICSOrderExecutionQuote executionQuote;

    
    
    @Override
    public ISecurityDE getSecurity() {
        return security;
    }

    @Override
    public ICSOrderAuctionTradingDE getAuctionTrading() {
        return auctionTrading;
    }

    /**
     * Overload for callers that already hold an ISecurityDE, so no cast is needed.
     */
    public void setSecurity(ISecurityDE security) {
        this.security = security;
    }    
    
    /**
     * Setter for interface IOrder, that needs to store an instance of ISecurity
     */
    @Override
    public void setSecurity(ISecurity security) {
        // A security that is not an ISecurityDE throws ClassCastException here; null passes the
        // cast and clears the field.
        this.security = (ISecurityDE) security;
    }    

    @Override
    public void setAuctionTrading(ICSOrderAuctionTradingDE auctionTrading) {
        this.auctionTrading = auctionTrading;
    }

    @Override
    public ICSOrderLimitTokenDE getLimitToken() {
        return limitToken;
    }

    @Override
    public void setLimitToken(ICSOrderLimitTokenDE limitToken) {
        this.limitToken = limitToken;
    }

    @Override
    public ICSOrderDrippingQuantityDE getDrippingQuantity() {
        return drippingQuantity;
    }
    
    @Override
    public void setDrippingQuantity(ICSOrderDrippingQuantityDE drip) {
        this.drippingQuantity = drip;
    }
    

    @Override
    public ICSOrderExecutionQuote getExecutionQuote() {
        return executionQuote;
    }

    @Override
    public void setExecutionQuote(ICSOrderExecutionQuote executionQuote) {
        this.executionQuote = executionQuote;
    }


    
    @Override
    public String toString() {
        StringBuilder sbResult = new StringBuilder();
        
        // The parent's text comes first, then an "OrderDE" header and one line per DE field; unset
        // fields print as "null", as StringBuilder.append(Object) writes them.
        sbResult.append(super.toString());
        
        sbResult.append("OrderDE").append("\n");
        sbResult.append("security=").append(security).append("\n");
        sbResult.append("auctionTrading=").append(auctionTrading).append("\n");
        sbResult.append("limitToken=").append(limitToken).append("\n");
        sbResult.append("drippingQuantity=").append(drippingQuantity).append("\n");
        sbResult.append("executionQuote=").append(executionQuote).append("\n");
        
        return sbResult.toString();
    }


}
