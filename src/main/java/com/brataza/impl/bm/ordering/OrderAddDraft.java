/*
 * Order-add draft that keeps the parameters it was created with and an optional TAN authorization,
 * and takes order data through the IOrderSetter callbacks into fields it inherits from OrderDraft.
 * Depot number, order type, validity date and type, security, stock exchange id and clearing
 * account are stored. The order number, executed amount, status, stock exchange name and TS limit
 * setters drop their values.
 */
package com.brataza.impl.bm.ordering;

import com.brataza.service.bm.ordering.IOrderAddDraft;
import com.brataza.service.bm.ordering.IOrderAddParameters;
import com.brataza.service.bm.orders.setter.IOrderSetter;
import com.brataza.service.clientcore.csvalues.ICSClearingAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;
import com.brataza.service.clientcore.csvalues.ICSOrderExecutedAmount;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;
import com.brataza.service.clientcore.csvalues.ICSOrderStatus;
import com.brataza.service.clientcore.csvalues.ICSOrderType;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityDate;
import com.brataza.service.clientcore.csvalues.ICSOrderValidityType;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeId;
import com.brataza.service.clientcore.csvalues.ICSStockExchangeName;
import com.brataza.service.clientcore.csvalues.ICSTSLimit;
import com.brataza.service.core.clientcore.ISecurity;
import com.brataza.service.core.clientcore.ITanAuthorization;

public class OrderAddDraft extends OrderDraft implements IOrderAddDraft,
                                                         IOrderSetter {
    protected IOrderAddParameters params;
    protected ITanAuthorization auth;

    /**
     * Leaves params null, so getOrderAddParameters returns null for drafts made this way.
     */
    public OrderAddDraft() {
    }

    public OrderAddDraft(IOrderAddParameters params) {
        this.params = params;
    }

    public IOrderAddParameters getOrderAddParameters() {
        return params;
    }

    // IOrderSetter methods
    public void setDepotNo(ICSDepotNo depotNo) {
        this.depotNo = depotNo;
    }

    /**
     * The value is dropped; nothing in this class keeps an order number.
     */
    public void setOrderNo(ICSOrderNumber orderNo) {
    }

    public void setOrderType(ICSOrderType orderType) {
        this.orderType = orderType;
    }

    public void setExecutedAmount(ICSOrderExecutedAmount executedAmount) {
    }

    public void setStatus(ICSOrderStatus orderStatus) {

    }

    public void setValidityDate(ICSOrderValidityDate validityDate) {
        this.validityDate = validityDate;
    }

    public void setValidityType(ICSOrderValidityType validityType) {
        this.validityType = validityType;
    }

    public ICSOrderValidityType getValidityType() {
        return this.validityType;
    }

    public void setSecurity(ISecurity security) {
        this.security = security;
    }

    /**
     * Only the id is kept; setStockExchangeName below drops its argument.
     */
    public void setStockExchange(ICSStockExchangeId stockExchangeId) {
       this.stockExchangeId = stockExchangeId;
    }
    
    public void setStockExchangeName(ICSStockExchangeName stockExchangeName) {
     }

    public void setClearingAccount(ICSClearingAccount clearingAccount) {
        this.clearingAccount = clearingAccount;
    }

    /**
     * The TS limit is dropped.
     */
    public void setTSLimit(ICSTSLimit tsLimit){
    }

    public ITanAuthorization getAuthorization() {
        return auth;
    }

    /**
     * Not set by either constructor; getAuthorization returns null until this is called.
     */
    public void setTanAuthorization(ITanAuthorization auth) {
        this.auth = auth;
    }

}
