/*
 * Turns failures of an order-add request into typed exceptions; every handler here throws, so none
 * of them ever returns its boolean. Communication failures and non-reply errors become
 * OrderExceptions built from the request template's default messages. Reply errors are routed by
 * their numeric code to a dedicated exception type. For code 16 the reply document itself is read
 * through parseRiskClass, which fills the shared RiskClassAndTransparentFondsExceptionList and
 * builds the exception message from it.
 */
package com.brataza.brokerage.startrader.businessmodel.requests;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.exceptions.AcceptAdditionalFeesException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.RiskClassAndTransparentFondsException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.RiskClassAndTransparentFondsExceptionList;
import com.brataza.brokerage.startrader.businessmodel.exceptions.RiskClassException;
import com.brataza.brokerage.startrader.businessmodel.exceptions.TransparentFondsException;
import com.brataza.service.com.IRequest;
import com.brataza.service.com.backend.requests.CommunicationException;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class OrderAddErrorHandlerAdapter extends ErrorHandlerAdapter
{

	/**
	 * The communication exception is kept as the cause, so its stack trace stays reachable from
	 * the OrderException; the message is the template's communication-error default.
	 */
	public boolean handleCommunicationError(CommunicationException communicationException,IRequest request) throws ClassifiedException
	{
		throw new OrderException(OrderException.SYSTEM_ERROR,request.getRequestTemplate().getDefaultCommunicationErrorMessage(), communicationException);

	}


	public boolean handleNotAReplyError(IRequest request) throws ClassifiedException
	{
		throw new OrderException(OrderException.INTERNAL_ERROR,request.getRequestTemplate().getDefaultErrorMessage());
	}


	/**
	 * Codes are compared to parsed string constants, so Integer.parseInt("4") is simply 4. Codes 4
	 * and 16 ignore the server's errorText and use localized or parsed text instead, while 11 and
	 * 15 pass errorText through. Any other code, including 0, ends in a generic OrderException,
	 * and errorDetail travels with every exception.
	 */
	public boolean handleReplyError(int errorCode, String errorText, Vector<String> errorDetail, IRequest request) throws ClassifiedException
	{
        if(errorCode == Integer.parseInt("4"))
        {
            throw new RiskClassException(RiskClassException.SYSTEM_ERROR, BusinessModel.getInstance().getLocalizedString("RiskClassTooLow", null), errorDetail, null);
        }
        else if(errorCode == Integer.parseInt("11"))
        {
            throw new AcceptAdditionalFeesException(AcceptAdditionalFeesException.SYSTEM_ERROR, errorText, errorDetail, null);
        }
        else if(errorCode == Integer.parseInt("15"))
        {
            throw new TransparentFondsException(TransparentFondsException.SYSTEM_ERROR, errorText, errorDetail, null);
        }
        else if(errorCode == Integer.parseInt("16"))
        {
            // errorCode is 16 here, so parseRiskClass always takes its parsing branch and never
            // returns the empty string on this path.
            String riskClassMessage = parseRiskClass(errorCode, request);
            throw new RiskClassAndTransparentFondsException(RiskClassAndTransparentFondsException.SYSTEM_ERROR, riskClassMessage, errorDetail, null);
        }
        else
        {
            throw new OrderException(OrderException.SYSTEM_ERROR,errorText, errorDetail, null);
        }
	}


    /** Erstellt die Liste aus den MESSAGE-Eintraegen der Antwort (Attribut "code" und
     * Text aus TRANSLATED) und returnt einen String mit den entsprechenden Meldungen.
     *
     * @param errorCode Der Fehlercode der Antwort
     * @param request Der MWOrdAdd-Request
     * @return String mit Fehlermeldungen, leer bei anderem Fehlercode.
     */
    protected String parseRiskClass(int errorCode, IRequest request)
    {
        String description;
        NodeList messageNodes;

        // The shared list is cleared before the code check, so even a call with another code
        // empties it.
        RiskClassAndTransparentFondsExceptionList.clearList();

        if(errorCode == Integer.parseInt("16"))
		{
			// getElementsByTagName collects every MESSAGE element anywhere in the reply, not just
			// direct children, in document order.
			messageNodes = request.getReply().getElementsByTagName("MESSAGE");

            // die message-nodes in die Liste eintragen
            for(int k = 0; k < messageNodes.getLength(); k++)
            {
                Node node = messageNodes.item(k);
                // Each entry pairs the node's "code" attribute with the text of its TRANSLATED
                // child; a reply with two MESSAGE elements gives two entries.
                RiskClassAndTransparentFondsExceptionList.createEntry(node.getAttributes().getNamedItem("code").getNodeValue(), DomHelper.getElementValue(node.getChildNodes(), "TRANSLATED"));
            }
            
		} // if
        else
        {
            return "";
        }

        description = BusinessModel.getInstance().getLocalizedString("RiskClassTooLow");

        // With no entries the result is just the localized text; otherwise it becomes that text,
        // then ", ", then the list's getNotDefaultMessage().
        if(RiskClassAndTransparentFondsExceptionList.getList().isEmpty())
        {
            return description;
        }
        else
        {
            return description + ", " + RiskClassAndTransparentFondsExceptionList.getNotDefaultMessage();
        }
    }
}
