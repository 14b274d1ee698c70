/*
 * Asks the server for the details of one order, sending only the value at index 13 as ORDERNO, and
 * writes the reply's fields back into the same order object. internalParseResponse fills the order
 * field by field and records each required tag that is absent through addMissingField. parseReply
 * hands the order to the order-info service only when fieldsMissing() reports nothing missing.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.ParseOrderHelper;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderDetailInquiryRequest extends ServerRequest
{
    Logger logger = Logger.getLogger(OrderDetailInquiryRequest.class.getName());

    protected BaseOrder order;

    private static IRequestTemplate detailInquiryTemplate = new RequestTemplateAdapter("MWOrdDetInq");

    public OrderDetailInquiryRequest(BaseOrder order)
    {
        super(detailInquiryTemplate);
        this.order = order;
    }


    public void fillRequest(Document newXML, Element dataNode)
    {
        DomHelper.addElement(newXML, dataNode, "ORDERNO", order.getValue(13));
    }

    public void parseReply() throws ClassifiedException
    {
        Document responseXML = getReplyDocument();

        internalParseResponse(responseXML);

        // The order has already been updated in place. A reply lacking, for example, ORDER_TIME
        // still changes the other fields, but the order is then not provided to the service.
        if (!fieldsMissing())
        {
            OSGiServices.get(IOrderInfoService.class).provideOldWorldOrder(order, false);
        }

    }


    protected void internalParseResponse(Document responseXML) throws ClassifiedException
    {
        String sValue;

        // LIMIT_QUOTATION is written to index 384 on every reply, even when the tag is absent,
        // after passing through ParseOrderHelper.getValueOrEmptyIfZeroOrNull.
        sValue = ParseOrderHelper.getValueOrEmptyIfZeroOrNull(DomHelper.getElementValueFromDocument(responseXML, "LIMIT_QUOTATION"));
        order.setValue(384, sValue);

        // ORDERNO is read with getElementValue on the document element, using TAG_NOT_AVAILABLE
        // and "reply", unlike the other tags, which use getElementValueFromDocument.
        sValue = DomHelper.getElementValue(responseXML.getDocumentElement(), "ORDERNO", DomHelper.TAG_NOT_AVAILABLE, "reply");

        if (sValue != null)
            order.setValue(13, sValue);
        else
            addMissingField("ORDERNO");

        
        sValue = DomHelper.getElementValueFromDocument(responseXML, "ORDER_DATE");
        if (sValue != null)
            order.setValue(12, sValue);
        else
            addMissingField("ORDER_DATE");

        sValue = DomHelper.getElementValueFromDocument(responseXML, "ORDER_TIME");
        if (sValue != null)
            order.setValue(15, sValue);
        else
            addMissingField("ORDER_TIME");

        sValue = DomHelper.getElementValueFromDocument(responseXML, "ORDERTYPE");
        if (sValue != null)
            order.setValue(0, sValue);
        else
            addMissingField("ORDERTYPE");

        sValue = DomHelper.getElementValueFromDocument(responseXML, "SECURITY_NAME");
        if (sValue != null)
            order.setValue(19, sValue);
        else
            addMissingField("SECURITY_NAME");

        sValue = DomHelper.getElementValueFromDocument(responseXML, "SECURITY_NOMINAL_AMOUNT");
        if (sValue != null)
            order.setValue(3, sValue);
        else
            addMissingField("SECURITY_NOMINAL_AMOUNT");

        sValue = DomHelper.getElementValueFromDocument(responseXML, "STOCKEXCHANGE_ID");
        if (sValue != null)
            order.setValue(8, sValue);
        else
            addMissingField("STOCKEXCHANGE_ID");

        // VALIDITY_DATE is optional: when it is absent the previous value stays and nothing is
        // recorded as missing.
        sValue = DomHelper.getElementValueFromDocument(responseXML, "VALIDITY_DATE");
        if (sValue != null)
            order.setValue(7, sValue);

    }

}
