/*
 * Creates a new order, or only validates it, through the MWOrdAdd request. The constructor picks
 * one of two templates by the parameters' validate-only flag; both carry the same request name and
 * differ only in the localized texts given to them. fillRequest writes the order data and skips
 * optional elements that are empty or do not apply. parseReply copies the server's order number
 * and descriptive fields back into the order, then calls the addOrder hook, which subclasses can
 * override.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderExecuteRequest extends OrderRequest
{
    Logger logger = Logger.getLogger(OrderExecuteRequest.class.getName());

    protected OrderExecuteParameters parameters;

    /**
     * Both templates are created once when the class is initialized, so their localized texts are
     * resolved at that moment and not per request.
     */
    private static IRequestTemplate executeTemplate = new OrderExecuteTemplate();

    private static IRequestTemplate validateOnlyTemplate = new ValidateOnlyOrderExecuteTemplate();


    public OrderExecuteRequest(OrderExecuteParameters parameters)
    {
        this(executeTemplate, validateOnlyTemplate, parameters);
    }

    /**
     * The template is chosen once here; changing the validate-only flag afterwards does not switch
     * it.
     */
    public OrderExecuteRequest(IRequestTemplate mwordadd, IRequestTemplate validatonly, OrderExecuteParameters parameters)
    {
        super(parameters.getValidateOnly() ? validatonly : mwordadd);
        this.parameters = parameters;
    }

    /**
     * @see com.brataza.brokerage.startrader.businessmodel.requests.OrderRequest#getOrder()
     */
    public BaseOrder getOrder()
    {
        return parameters.getOrder();
    }


    public void fillRequest(Document newXML, Element dataNode)
    {

        if (parameters.getRemoteIP() != null)
        {
            DomHelper.addElement(newXML, dataNode, "EXTERNAL_IP", parameters.getRemoteIP());
        }

        if (!getOrder().isNull(120))
        {
            DomHelper.addElement(newXML, dataNode, "ACTION_TYPE", getOrder().getValue(120));
        }

        try
        {
            // If verify or reading the system value throws, the exception is only logged,
            // ORDERTYPE is left out, and the rest of the request is still filled.
            getOrder().get(0).verify();
            DomHelper.addElement(newXML, dataNode, "ORDERTYPE", getOrder().get(0).getSystemValue());
        }
        catch (Exception e)
        {
            logger.log(1, e);
        }

        DomHelper.addElement(newXML, dataNode, "SECURITY_NOMINAL_AMOUNT", getOrder().getValue(3));

        String validityDate = getOrder().getValue(7);

        String systemValue = getOrder().get(0).getSystemValue();

        // An order type whose system value is "K" never sends a validity date, even when index 7
        // holds one. Any other type sends VALIDITY_DATE only when the value is non-null and
        // non-empty.
        if (systemValue != null && systemValue.equals("K"))
        {
            validityDate = null;
        }

        if (validityDate != null && validityDate.length() > 0 )
        {
            DomHelper.addElement(newXML, dataNode, "VALIDITY_DATE",validityDate);
        }

        DomHelper.addElement(newXML, dataNode, "ACTION_PATH", getOrder().getOrderActionPath().getOrderActionPathCode());
        
    }


    /**
     * isLocalized chooses between setLocalizedValue and setValue; a CSValueException is rethrown
     * as an OrderException carrying the same message.
     */
    protected void setCSValue(CSValue value, String newValue, boolean isLocalized) throws OrderException
    {
        try
        {
            if (isLocalized)
            {
                value.setLocalizedValue(newValue);
            }
            else
            {
                value.setValue(newValue);
            }
        }
        catch (CSValueException e)
        {
            throw new OrderException(e.getMessage());
        }
    }


    public void parseReply() throws ClassifiedException
    {
        Document responseXML = getReplyDocument();

        String sValue;

        // Each tag is copied only when present, so an absent tag leaves the order's existing value
        // at that index.
        sValue = DomHelper.getElementValueFromDocument(responseXML,"ORDERNO");
        if (sValue != null)
            getOrder().setValue(13, sValue);

        sValue = DomHelper.getElementValueFromDocument(responseXML,"STOCKEXCHANGE_NAME");
        if (sValue != null)
            getOrder().setValue(18, sValue);

        sValue = DomHelper.getElementValueFromDocument(responseXML,"SECURITY_NAME");
        if (sValue != null)
            getOrder().setValue(19, sValue);

        sValue = DomHelper.getElementValueFromDocument(responseXML,"VALIDITY_DATE");
        if (sValue != null)
            getOrder().setValue(7, sValue);

        // Runs after all reply fields are copied, so an override sees the server's order number at
        // index 13.
        addOrder();
  
    }

    protected void addOrder() throws ClassifiedException
    {
        // Default empty, can be overwritten in a derived class.
    }

    protected static class OrderExecuteTemplate extends RequestTemplateAdapter
    {
        public OrderExecuteTemplate()
        {
            super("MWOrdAdd",
                  BusinessModel.getInstance().getLocalizedString("OrderCreatingStatusUnknown")
            );

        }
    }

    protected static class ValidateOnlyOrderExecuteTemplate extends RequestTemplateAdapter
    {

        /**
         * The OrderValidateError text is passed twice, once followed by a newline and the BadReply
         * text.
         */
        public ValidateOnlyOrderExecuteTemplate()
        {
            super("MWOrdAdd",
                  BusinessModel.getInstance().getLocalizedString("OrderValidateError")
                  + "\n" +
                  BusinessModel.getInstance().getLocalizedString("BadReply"),
                  BusinessModel.getInstance().getLocalizedString("OrderValidateError")
            );

        }

    }

}
