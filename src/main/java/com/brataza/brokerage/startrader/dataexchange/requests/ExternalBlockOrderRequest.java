package com.brataza.brokerage.startrader.dataexchange.requests;

import com.brataza.brokerage.startrader.dataexchange.ActiveTradingClient;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A block of orders (request type ExternalBlockOrder): each ORDER element of the request is one
 * order, handed in the block's order to the order request of the interface. The reply holds one
 * ORDERRESULT per order with that order's RESULT and ERROR_MESSAGE; an order that fails is
 * answered with the result ERROR and the next one is handled.
 */
public class ExternalBlockOrderRequest extends BaseRequest {

	private ExternalBlockOrderRequest() {
	}

	public static BaseRequest getInstance() {
		return new ExternalBlockOrderRequest();
	}

	@Override
	public Document proccessDocument(Element el, String orderInfo) throws DataExchangeException {
		if (getChild(el, ActiveTradingClient.ORDER) == null)
			throw new DataExchangeException(getTextAbsent(ActiveTradingClient.ORDER));
		Document doc = DomHelper.createDocument(ActiveTradingClient.REPLY);
		Element root = doc.getDocumentElement();
		root.setAttribute(ActiveTradingClient.REPLY_TYPE, "ExternalBlockOrder");
		Element order;
		for (int i = 0; (order = getChild(el, ActiveTradingClient.ORDER, i)) != null; i++) {
			Element orderResult = DomHelper.createElement(root, ActiveTradingClient.ORDERRESULT);
			try {
				Node reply = ExternalOrderRequest.getInstance().proccessDocument(order, orderInfo).getDocumentElement();
				for (Node child = reply.getFirstChild(); child != null; child = child.getNextSibling())
					orderResult.appendChild(doc.importNode(child, true));
			} catch (DataExchangeException e) {
				DomHelper.createElement(orderResult, ActiveTradingClient.RESULT).setTextContent(ActiveTradingClient.ERROR);
				DomHelper.createElement(orderResult, ActiveTradingClient.ERROR_MESSAGE).setTextContent(e.getMessage());
			}
		}
		return doc;
	}
}
