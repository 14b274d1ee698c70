package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.IRequestFactoryOldDE;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.de.pro.OrderDetailInqExchangeMsgRequestDEPRO;
import com.brataza.service.com.backend.requests.CancelTrigger;

/**
 * Adds the DE PRO requests: the exchange message inquiry for an order detail, and order activation
 * and deactivation.
 */
public interface IRequestFactoryOldDEPRO extends IRequestFactoryOldDE {
    
    /**
     * Frage den Nachrichtentext einer Nachricht für ein Orderdetails ab.
     * 
     * @param baseOrder die betroffene Order
     * @param cancelTrigger Abbruchauslöser des Requests
     * 
     * @return OrderDetailInqExchangeMsgRequestDEPRO
     */
    public OrderDetailInqExchangeMsgRequestDEPRO createOrderDetailInqExchangeMsgRequest(BaseOrder baseOrder, CancelTrigger cancelTrigger);
    
    /**
     * Create order activation request
     */
    public ServerRequest createActivateOrderRequest(BaseOrder order);
    
    /**
     * Create order deactivation request
     */
    public ServerRequest createDeactivateOrderRequest(BaseOrder order);

}
