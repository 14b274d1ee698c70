/*
 * Builds the "MWOrdDetInq" server request that fetches every exchange message of an order that the
 * DE PRO order controller does not treat as normal, and puts the reply's messages onto that order.
 * The constructor stores the order. fillRequest writes its master number, order number and depot
 * number into the row node. parseReply then finds the EXCHANGE_MESSAGES rowset and hands its rows
 * to OrderDetailInquiryRequestDEPRO.parseOrderMessages, which rebuilds the order's message list.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.pro.OrderControllerDEPRO;
import com.brataza.brokerage.startrader.businessmodel.requests.RequestTemplateAdapter;
import com.brataza.brokerage.startrader.businessmodel.requests.ServerRequest;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.com.IRequestTemplate;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderDetailInqExchangeMsgRequestDEPRO extends ServerRequest {

	private static Logger logger = Logger.getLogger(OrderDetailInqExchangeMsgRequestDEPRO.class.getName());
	protected BaseOrder order;

	/**
	 * Shared by every instance; the communication error text gets a localized line after a
	 * newline.
	 */
	private static IRequestTemplate requestTemplate = new RequestTemplateAdapter("MWOrdDetInq") {

		@Override
		public String getDefaultCommunicationErrorMessage() {
			return super.getDefaultCommunicationErrorMessage() + "\n" + BusinessModel.getInstance().getLocalizedString("OrderDetailExchangeMessagesUnknown");
		}
	};

	/**
	 * The order is read by fillRequest and changed by parseReply.
	 */
	public OrderDetailInqExchangeMsgRequestDEPRO(BaseOrder order) {
		super(requestTemplate);
		this.order = order;
	}

	public void fillRequest(Document doc, Element rowNode) {

		// Nur für Orders, die keine normalen Orders sind
		if (!((OrderControllerDEPRO)OSGiServices.get(OrderController.class)).isNormalOrder(order)) {

			// Alle Orders ausgeben
			DomHelper.addElement(doc, rowNode, "ONLY_AKTIV_ORDER", "N");
			// For a normal order none of these elements are added, so the row node stays empty.
			DomHelper.addElement(doc, rowNode, "GET_ALL_EXCHANGE_MESSAGES", "Y");
			DomHelper.addElement(doc, rowNode, "MAXRECORDS", "-1");

			// Masterauftrag
			DomHelper.addElement(doc, rowNode, "MASTER_ORDERNO", order.getValue(358));

			DomHelper.addElement(doc, rowNode, "ORDERNO", order.getValue(13));

			// The account comes from the value under 9. Its depot number's system value is sent as
			// DEPOTNO. The cast above needs the registered OrderController to be an
			// OrderControllerDEPRO.
			IAccount userAccount = OSGiServices.get(IAccountService.class).getAccount(order.get(9));
			DomHelper.addElement(doc, rowNode, "DEPOTNO", OSGiServices.get(IAccountService.class).getDepot(userAccount).getNumber().getSystemValue());
		}
	}

	public void parseReply() throws ClassifiedException {
		Document doc = getReplyDocument();

		NodeList nl = doc.getElementsByTagName("ROWSET");

		if (nl != null) {

			for (int i = 0; i < nl.getLength(); i++) {

				// Index i matches nl, because the same tag query is repeated on the same document.
				Element el = (Element)doc.getElementsByTagName("ROWSET").item(i);
				NodeList node = doc.getElementsByTagName("ROWSET").item(i).getChildNodes();
				String name = el.getAttribute("name");

				// Rowsets with any other name attribute are skipped.
				if (name.equals("EXCHANGE_MESSAGES")) {
					// Clearing first leaves only this reply's entries in the list; if two rowsets
					// are named EXCHANGE_MESSAGES, the second wipes the first.
					order.setOrderMessages(null);
					OrderDetailInquiryRequestDEPRO.parseOrderMessages(node, order);
				}
			}
		}
	}

	/**
	 * Any exception from the factory is printed and null is returned, so callers must accept a
	 * null value.
	 */
	protected <T extends ICSValue> T createCSValue(Class<T> theInterface, String value) {

		try {
			return OSGiServices.get(ICSValueFactory.class).get(theInterface, value);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

}
