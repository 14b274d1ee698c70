package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestParameter;
import com.brataza.brokerage.startrader.businessmodel.de.RequestFactoryDE;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.brokerage.startrader.businessmodel.requests.de.pro.OrderActivateRequestDEPRO;
import com.brataza.brokerage.startrader.businessmodel.requests.de.pro.OrderDeactivateRequestDEPRO;
import com.brataza.brokerage.startrader.businessmodel.requests.de.pro.OrderDetailInqExchangeMsgRequestDEPRO;
import com.brataza.service.com.IRequestContext;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassResolver;

public class RequestFactoryDEPRO extends RequestFactoryDE implements IRequestFactoryOldDEPRO {
    
    /**
     * Ermittle einen Request zu einem definierten Operationstyp.
     * 
     * @param parameter Operationstyp und Requestdaten
     * @return Server-Request passend zum Operationstyp
     */
    @Override
    public IRequestContext getRequest(MobileTanRequestParameter parameter) {
        
        // A null parameter yields null and is not passed to the superclass.
        if (parameter == null) {
            // Empty request
            return null;
        }
        
        ServerRequest result = null;
        
        /**
         * Jetzt prüfen wir, welchen der Requests wir ausführen müssen. Wenn wir diese kennen, ist der Rest einfach.
         */
        switch (parameter.getRequestId()) {
            
            // Activate order.
            case 256:
                // For ids 256 and 512 the request data must be a BaseOrder, or this cast throws
                // ClassCastException.
                result = createActivateOrderRequest((BaseOrder) parameter.getRequestData());
                break;
            
            // Deactivate order.
            case 512:
                result = createDeactivateOrderRequest((BaseOrder) parameter.getRequestData());
                break;
            
            default:
                // All other ids are handled by RequestFactoryDE, so only these two ids are
                // overridden here.
                return super.getRequest(parameter);
        }
        
        return result;
    }
    
    /**
     * Erzeugt einen Request zum Aktivieren einer Order.
     * 
     * @param order -
     *            die betroffene Order
     * @return typabhängiger und typisierter ServerRequest
     */
    @Override
    public ServerRequest createActivateOrderRequest(BaseOrder order) {
        return new OrderActivateRequestDEPRO(order);
    }
    
    /**
     * Erzeugt den typabhängigen Deaktivierungsrequest
     * 
     * @param order -
     *            der Auftrag
     * @return Requestobjekt
     */
    @Override
    public ServerRequest createDeactivateOrderRequest(BaseOrder order) {
        return new OrderDeactivateRequestDEPRO(order);
    }
    
    /**
     * Erzeugt typisierten und typabhängigen Nachrichtenanfragerequest.
     * 
     * @param baseOrder -
     *            Subjektorder
     * @return typabhängiger Request als E-nachricht
     */
    @Override
    public OrderDetailInqExchangeMsgRequestDEPRO createOrderDetailInqExchangeMsgRequest(BaseOrder baseOrder, CancelTrigger cancelTrigger) {
        
        // Built through ClassResolver with the single-argument BaseOrder constructor; the result
        // must be of this type or the cast fails.
        final OrderDetailInqExchangeMsgRequestDEPRO result = (OrderDetailInqExchangeMsgRequestDEPRO) ClassResolver.getObject(ClassResolver.getConstructor(OrderDetailInqExchangeMsgRequestDEPRO.class, new Class[] { BaseOrder.class }), new Object[] { baseOrder });
        // The cancel trigger is set after construction because the constructor takes only the
        // order.
        result.setCancelTrigger(cancelTrigger);
        
        return result;
    }
}
