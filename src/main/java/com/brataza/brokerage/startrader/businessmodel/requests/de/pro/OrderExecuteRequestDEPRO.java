/*
 * Extends the DE order execute request with PRO fields. The request can carry a dripping quantity
 * and a cancel reason. When the reply is read, the cancel reason, status, order number and master
 * order number are copied onto the order before the base reply parsing runs.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderExecuteParameters;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.OrderExecuteRequestDE;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderExecuteRequestDEPRO extends OrderExecuteRequestDE {

	public OrderExecuteRequestDEPRO(OrderExecuteParameters orderExecuteParameter) {
		super(orderExecuteParameter);
	}

    /**
     * Fullfill the request with content.
     */
	public void fillRequest(Document doc, Element el) {
		super.fillRequest(doc, el);
		
		BaseOrder order = getOrder(); 
		
		//Etrading
		if (order.getValue(8).equals("ETR")) {
			//Dripping
			if ("E".equals(order.getValue(391))) {
				// The dripping quantity is sent only when the value under 8 is "ETR" and the value
				// under 391 is "E".
				DomHelper.addElement(doc, el, "DRIPPING_QUANTITY", order.getValue(293));
			}
		}
		
		String cancelReason = order.getValue(357);
		// A null or empty cancel reason is left out of the request.
		if (cancelReason != null && cancelReason.length() > 0) {
			DomHelper.addElement(doc, el, "CANCEL_REASON", cancelReason);
		}
	}

	/**
	 * Auswertung der Antwortnachricht
	 */
	public void parseReply() throws ClassifiedException {
		Document doc = getReplyDocument();
		
		String cancelReason = DomHelper.getElementValueFromDocument(doc, "CANCEL_REASON");
		// The reply's value is stored even when the element is missing.
		getOrder().setValue(357, cancelReason);
		
		// Status nur übernehmen, wenn die Order nicht vordefiniert ist
		if (!((Object)getOrder().get(1)).equals(OrderControllerDE.STATUS_PREDEFINED)) {
			// The reply's status is taken only when the order is not predefined, and only when the
			// reply contains one.
			String status = DomHelper.getElementValueFromDocument(doc, "STATUS");
			if (status != null)
				getOrder().setValue(1, status);
		}

		String orderNumber = DomHelper.getElementValueFromDocument(doc, "ORDERNO");
		if (orderNumber != null) {
			getOrder().setValue(13, orderNumber);
		}
		//Masterauftragsnummer not present = orderno 
		String masterorderno = DomHelper.getElementValueFromDocument(doc, "MASTER_ORDERNO");
		// Without MASTER_ORDERNO, the order number just read under 13 is copied into 358.
		if (masterorderno != null) {
			getOrder().setValue(358, masterorderno);
		}
		else if (!CSValueHelper.checkForEmpty(getOrder().get(13))) {
			getOrder().setValue(358, getOrder().getValue(13));
		}

		// The base parsing runs last, so it sees the values set above and may overwrite them.
		super.parseReply();
	}
}
