/*
 * Builds and processes the cancellation request for one order. fillRequest writes the value at
 * index 13 as ORDERNO, the action path code and, when the session does not use a session TAN, the
 * order's own TAN into the outgoing data node. parseReply then reads date, time and status from
 * the reply, sets the status on the order and hands the order to the order-info service. The
 * template is static and shared by every instance.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.Session;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderCancelRequest extends ServerRequest {
    Logger logger = Logger.getLogger(OrderCancelRequest.class.getName());
    protected Order order;
    protected IAccount account;

    /**
     * The default error text gets a newline and the localized cancelling-status text appended,
     * looked up each time the message is requested.
     */
    private static IRequestTemplate cancelTemplate = new RequestTemplateAdapter("MWOrdCancel") {
        public String getDefaultErrorMessage() {
            return super.getDefaultErrorMessage() + "\n" +
                    BusinessModel.getInstance().getLocalizedString("OrderCancellingStatusUnknown");
        }
    };

    public OrderCancelRequest(Order order) {
        super(cancelTemplate);
        this.order = order;
    }

    public void fillRequest(Document newXML, Element dataNode) {
        DomHelper.addElement(newXML, dataNode, "ORDERNO", order.getValue(13));
        DomHelper.addElement(newXML, dataNode, "ACTION_PATH", order.getOrderActionPath().getOrderActionPathCode());

        // A TAN is sent only when the session does not use a session TAN and index 11 holds a
        // non-null value; otherwise the TAN element is left out entirely.
        if (!OSGiServices.get(Session.class).isSessionTanUsed()) {
            String tan = order.getValue(11);
            if (tan != null)
                DomHelper.addElement(newXML, dataNode, "TAN", tan);
        }
    }

    public void parseReply() throws ClassifiedException {
        Document responseXML = getReplyDocument();
        parseOrder(responseXML);

        // As after a change, the order book takes the order with the state the reply gives it.
        String status = DomHelper.getElementValueFromDocument(responseXML, "STATUS");
        // A reply without STATUS leaves the order's current status unchanged before the order is
        // provided to the service.
        if (status != null)
            order.setValue(1, status);
        OSGiServices.get(IOrderInfoService.class).provideOldWorldOrder(order, false);
    }

    /**
     * Builds a fresh OrderAttributesImpl rather than changing the order. Index 13 is copied from
     * the order, ORDER_DATE and ORDER_TIME go to indexes 12 and 15 when present, and the account
     * number goes to index 9 when an account is set.
     */
    protected OrderAttributes parseOrder(Document responseXML) throws ClassifiedException {
        OrderAttributes result = new OrderAttributesImpl();
        String sValue;
        try {
            result.copyFrom(13, order);

            sValue = DomHelper.getElementValueFromDocument(responseXML, "ORDER_DATE");
            if (sValue != null)
                result.setValue(12, sValue);

            sValue = DomHelper.getElementValueFromDocument(responseXML, "ORDER_TIME");
            if (sValue != null)
                result.setValue(15, sValue);
            if (account != null)
                result.set(9, account.getNumber());
            return result;
        } catch (Exception e) {
            logger.log(1, e);
            throw new ClassifiedException(e.getMessage(), e);
        }
    }
}
