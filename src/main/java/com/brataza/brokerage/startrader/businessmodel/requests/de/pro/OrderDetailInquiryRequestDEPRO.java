/*
 * Extends the DE order detail inquiry with PRO fields. For an order that is not normal, the
 * request also carries the master order number. When the reply is read, the base mapping runs
 * first, and then the cancel reason, master order number and master executed and nominal amounts
 * are copied onto the order. The order's message list is then rebuilt from a single
 * EXCHANGE_MESSAGE element and from an EXCHANGE_MESSAGES rowset, with the rowset replacing the
 * single message. parseOrderMessages is static so that OrderDetailInqExchangeMsgRequestDEPRO can
 * reuse it. parseExecutionRow adds the master and order numbers to each history entry.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BaseOrderImpl;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.MessageEntry;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributesImpl;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.OrderHistoryAttributes;
import com.brataza.brokerage.startrader.businessmodel.de.MessageEntryImplDE;
import com.brataza.brokerage.startrader.businessmodel.de.pro.OrderHistoryAttributesDEPRO;
import com.brataza.brokerage.startrader.businessmodel.requests.de.OrderDetailInquiryRequestDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.clientcore.csvalues.de.pro.ICSBcCodeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSGvCodeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageDateTimeDEPRO;
import com.brataza.service.clientcore.csvalues.de.pro.ICSMessageTextDEPRO;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateTimeCSValue;
import com.brataza.service.core.clientcore.csvalues.exceptions.CSValueException;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import java.util.GregorianCalendar;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OrderDetailInquiryRequestDEPRO extends OrderDetailInquiryRequestDE {

	private static Logger logger = Logger.getLogger(OrderDetailInquiryRequestDEPRO.class.getName());

	public OrderDetailInquiryRequestDEPRO(BaseOrder order) {
		super(order);
	}

	@Override
	public void fillRequest(Document doc, Element requestNode) {
		// The base elements are written first; the PRO elements follow them.
		super.fillRequest(doc, requestNode);
		
		//only for orders that are not normal orders
		if (!OSGiServices.get(OrderController.class).isNormalOrder(order)) {
			String master_orderNO = order.getValue(358);
			// A null or empty master number adds nothing, not even ONLY_AKTIV_ORDER.
			if (master_orderNO != null && master_orderNO.length() > 0) {
				DomHelper.addElement(doc, requestNode, "MASTER_ORDERNO", master_orderNO);
				DomHelper.addElement(doc, requestNode, "ONLY_AKTIV_ORDER", "N");
			}
		}
	}

	/**
	 * Inhalt der Antwortnachricht auf den Baseorder-Objekt abbilden.
	 */
	@Override
	protected void internalParseResponse(Document doc) throws ClassifiedException {
		// The base mapping runs first, so the PRO values set below win over anything it wrote to
		// the same keys.
		super.internalParseResponse(doc);

		//Storno Grund
		String cancelReason = DomHelper.getElementValueFromDocument(doc, "CANCEL_REASON");
		// If the element is absent, the order keeps its earlier cancel reason.
		if (cancelReason != null) {
			order.setValue(357, cancelReason);
		}

		
		//Masterauftragsnummer if not present = orderNO 
		String master_orderNO = DomHelper.getElementValueFromDocument(doc, "MASTER_ORDERNO");
		// Fallback: if a reply has no MASTER_ORDERNO and the order's value under 13 is 4711, the
		// value under 358 becomes 4711 as well.
		if (master_orderNO != null) {
			order.setValue(358, master_orderNO);
		}
		else if (!CSValueHelper.checkForEmpty(order.get(13))) {
			order.setValue(358, order.getValue(13));
		}
		
		//Filling executed quantity of the master order
		String masterSecurityAmountExecuted = DomHelper.getElementValueFromDocument(doc, "MASTER_SECURITY_AMOUNT_EXECUTED");
		if (masterSecurityAmountExecuted != null) {
			order.setValue(359, masterSecurityAmountExecuted);
		}
		
		//Filling nominal quantity of the master order
		String masterSecurityNominalAmount = DomHelper.getElementValueFromDocument(doc, "MASTER_SECURITY_NOMINAL_AMOUNT");
		if (masterSecurityNominalAmount != null) {
			order.setValue(360, masterSecurityNominalAmount);
		}
		
		MessageEntry msgEntry = new MessageEntryImplDE();
		String message = DomHelper.getElementValue(doc, "EXCHANGE_MESSAGE");
		
		msgEntry.set(329, createCSValue(ICSMessageTextDEPRO.class, message));
		// A non-empty message replaces the whole list with this one entry.
		if (!CSValueHelper.checkForEmpty(msgEntry.get(329))) {
			((BaseOrderImpl)order).setOrderMessages(null);
			OrderAttributesImpl attrImp = (OrderAttributesImpl)order;
			attrImp.addOrderMessage(msgEntry);
		}

		try {
	 		NodeList rowSet = doc.getElementsByTagName("ROWSET");
			for (int i = 0; i < rowSet.getLength(); i++) {
				Element el = (Element)doc.getElementsByTagName("ROWSET").item(i);
				NodeList node = doc.getElementsByTagName("ROWSET").item(i).getChildNodes();
				String name = el.getAttribute("name");
		
				if (name.equals("EXCHANGE_MESSAGES")) {
	
					// A rowset with no child nodes leaves the single message above in place;
					// otherwise the rowset's rows replace it.
					if (node.getLength() != 0) {
						((BaseOrderImpl)order).setOrderMessages(null);
						parseOrderMessages(node, order);
					}
				}
			}
		} catch (Exception e) {
			// Errors while reading the rowset are logged at level 1 and not rethrown, so the
			// values already set stay on the order.
			logger.log(1, e);
		}

	}

	/**
	 * Each ROW child becomes one MessageEntry, with text, GV code, BC code and a combined date and
	 * time. The entries are appended to the order's list, which the callers clear beforehand.
	 * Child nodes other than ROW are ignored.
	 */
	protected static BaseOrder parseOrderMessages(NodeList node, BaseOrder order) {

		for (int y = 0; y < node.getLength(); y++) {

			if (node.item(y).getNodeName().equals("ROW")) {
				NodeList rowNode = node.item(y).getChildNodes();
				MessageEntry msgEntry = new MessageEntryImplDE();

				for (int i = 0; i < rowNode.getLength(); i++) {
					String nodename = DomHelper.readName(rowNode, i);
					String value = DomHelper.readValue(rowNode, i);

					if (nodename.equals("EXCHANGE_MESSAGE")) {
						msgEntry.set(329, createCSValue(ICSMessageTextDEPRO.class, value));
					}
					else if (nodename.equals("GV_CODE")) {
						msgEntry.set(327, createCSValue(ICSGvCodeDEPRO.class, value));
					}
					else if (nodename.equals("BC_CODE")) {
						msgEntry.set(328, createCSValue(ICSBcCodeDEPRO.class, value));
					}
					else if (nodename.equals("MESSAGE_DATE")) {
						try {
							// getOrCreate lets MESSAGE_DATE and MESSAGE_TIME write into the same
							// value under 326.
							CSValue csValue = msgEntry.getOrCreate(326);
							if (csValue != null) {
								csValue.setValue(value);
							}
						}
						catch (CSValueException e) {
							logger.log(1, e);
						}
					}
					else if (nodename.equals("MESSAGE_TIME")) {
						try {
							// Requires the value created under 326 to implement IDateTimeCSValue.
							IDateTimeCSValue dateTimeValue = (IDateTimeCSValue)msgEntry.getOrCreate(326);
							if (dateTimeValue != null) {
								dateTimeValue.setTimeValue(value);
							}
						}
						catch (CSValueException e) {
							logger.log(1, e);
						}
					}
				}
				try {
					// After all fields of the row are read, the combined calendar is wrapped as an
					// ICSMessageDateTimeDEPRO. This expects a value under 326 whose content is a
					// GregorianCalendar.
					msgEntry.set(326, OSGiServices.get(ICSValueFactory.class).getDateTime(ICSMessageDateTimeDEPRO.class, (GregorianCalendar)msgEntry.get(326).getValue()));
				}
				catch (CSValueException e) {
					logger.log(1, e);
				}
				((OrderAttributesImpl)order).addOrderMessage(msgEntry);
			}
		}
		// Returns the same order it was given.
		return order;
	}

	@Override
	protected void parseExecutionRow(String nodename, String val, OrderHistoryAttributes ohAtt) {
		// The base fields are parsed first, so the PRO fields are only added on top of them.
		super.parseExecutionRow(nodename, val, ohAtt);
		
		// The cast goes through Object. The history attributes passed in must be an
		// OrderHistoryAttributesDEPRO at runtime.
		OrderHistoryAttributesDEPRO ohAttProp = (OrderHistoryAttributesDEPRO)(Object)ohAtt;
		
		// PRO Felder
		if (nodename.equals("MASTER_ORDERNO")) {
			ohAttProp.setMasterOrderNumber(val);
		}

		// This is a separate if, not an else branch, although a node name can match only one of
		// the two.
		if (nodename.equals("ORDERNO")) {
			ohAttProp.setOrderNumber(val);
		}
	}
}
