package com.brataza.brokerage.startrader.businessmodel.requests.de;

import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Inquires the subscription events (executed, changed or expired orders) of the customer.
 */
public class SubscriptionInqRequestDE extends ServerRequest {
	
	/**
	 * The flags are only ever set to true and never reset, so parsing a second reply with the same
	 * instance keeps earlier events.
	 */
	private boolean orderChanged = false;
	private boolean orderExpired = false;
	private boolean orderExecuted = false;
	private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("MWSubscriptionInq");
	
	/**
	 * Constructor
	 */
	public SubscriptionInqRequestDE() {
		super(requestTemplate);
    }

	/**
	 * Return whether an order has been executed.
	 * @return boolean
	 */
	public boolean isOrderExecuted() {
		return orderExecuted;
	}
	
	/**
	 * Return whether an order has been changed.
	 * @return boolean
	 */
	public boolean isOrderChanged() {
		return orderChanged;
	}
	
	/**
	 * Return whether an order has been expired.
	 * @return boolean
	 */
	public boolean isOrderExpired() {
		return orderExpired;
	}
	
	/**
	 * Fill request with the CRM customer number.
	 * @param p_dom
	 * @param p_domBody
	 */
	public void fillRequest(Document p_dom, Element p_domBody) {
        // BusinessModel.getInstance() must be a BusinessModelDE here, or the cast fails.
        DomHelper.addElement(p_dom, p_domBody, "CRM_CUSTOMERNO", ((BusinessModelDE) 
        		BusinessModel.getInstance()).getCrmCustomerNumber());
    }		
    	

	/**
	 * Parse the result of the webservice call
	 * @throws ClassifiedException
	 */
    public void parseReply() throws ClassifiedException {
    	Document nodelist = getReplyDocument();
    	// Every ROWSET at any depth is scanned. EVENT_TYPE is looked for in the children of each
    	// ROWSET child, that is, inside its rows.
    	NodeList nodes_outer = nodelist.getElementsByTagName("ROWSET");
	    for (int i=0; i<nodes_outer.getLength(); i++){
	    	NodeList nodes_inner = nodes_outer.item(i).getChildNodes();
	    	for (int i1=0; i1<nodes_inner.getLength();i1++)	{
   	    		NodeList nodes = nodes_inner.item(i1).getChildNodes();
				for (int i2=0; i2<nodes.getLength();i2++)	{
					Node node = nodes.item(i2);
		            if (node.getNodeName().equals("EVENT_TYPE")) {
						// Unknown event types are ignored. Several events in one reply can set
						// several flags.
						if (node.getFirstChild().getNodeValue().equals("ORDER_FULLY_EXECUTED"))
						    orderExecuted = true;
						else if (node.getFirstChild().getNodeValue().equals("ORDER_STATUS_CHANGED"))
						    orderChanged = true;
						else if (node.getFirstChild().getNodeValue().equals("ORDER_VALIDITY_DATE_EXPIRES"))
						    orderExpired = true;
						}
					}
	    	}
		}
    }

}
