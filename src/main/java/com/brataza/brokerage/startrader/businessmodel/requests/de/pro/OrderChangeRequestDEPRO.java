/*
 * Extends the DE change request for DE PRO. fillRequest appends the validity date and nominal
 * amount to the inherited content, adds a master nominal amount for orders that are not normal,
 * and adds extra fields when the order is inactive. internalParseResponse lets the DE parser run
 * first, then copies each non-empty reply element onto the main referenced order, so a missing or
 * empty element leaves that field as it was. The limit token is the exception: outside long-term
 * limit exchanges it is cleared.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.de.pro.OrderControllerDEPRO;
import com.brataza.brokerage.startrader.businessmodel.requests.de.OrderChangeRequestDE;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.ClassifiedException;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderChangeRequestDEPRO extends OrderChangeRequestDE {

	private static Logger logger = Logger.getLogger(OrderChangeRequestDEPRO.class.getName());

	public OrderChangeRequestDEPRO(BaseOrder order) {
		super(order);
	}

	@Override
	public void fillRequest(final Document document_, final Element element_) {
		// Inherited elements are written first, and the elements below are appended in the order
		// shown.
		super.fillRequest(document_, element_);

		DomHelper.addElement(document_, element_, "VALIDITY_DATE", order.getValue(7));

		DomHelper.addElement(document_, element_, "SECURITY_NOMINAL_AMOUNT", order.getValue(3));

		// Field 360 is sent only for orders the controller reports as not normal, and only when it
		// is present and not zero, so a value of 0.0 is omitted. A conversion failure is logged
		// and the element is skipped, while the rest of the request is still built.
		if (!OSGiServices.get(OrderController.class).isNormalOrder(order)) {

			CSValue mOrderNominalValue = order.get(360);

			try {
				if ((mOrderNominalValue != null) && !mOrderNominalValue.isNull()
						&& (mOrderNominalValue.toDouble() != 0.0d)) {
					DomHelper.addElement(document_, element_, "MASTER_SECURITY_NOMINAL_AMOUNT",
							mOrderNominalValue.getSystemValue());
				}
			} catch (Exception e) {
				logger.log(1, e);
			}
		}

		// check Inactive Status
		if (OSGiServices.get(OrderControllerDEPRO.class).isInactive(order)) {
			// An inactive order carries CANCEL_REASON DEACTIVATED, plus field 6 as CASH_QUOTATION
			// when that value is present.
			DomHelper.addElement(document_, element_, "CANCEL_REASON", "DEACTIVATED");
			CSValue csValue = order.get(6);
			if ((csValue != null) && !csValue.isNull()) {
				DomHelper.addElement(document_, element_, "CASH_QUOTATION", csValue.getSystemValue());
			}
			// Field 124 is sent as LIMIT_TOKEN only when field 8 names a long-term limit exchange
			// and the token is present.
			String stockExchangeId = order.getValue(8);
			if (OSGiServices.get(StockExchangeServiceDE.class)
					.isLongtermLimitStockExchange(stockExchangeId)) {
				CSValue limitToken = order.get(124);
				if ((limitToken != null) && !limitToken.isNull()) {
					DomHelper.addElement(document_, element_, "LIMIT_TOKEN", limitToken.getSystemValue());
				}
			}
		}

	}

	@Override
	protected void internalParseResponse(final Document replyDoc_) throws ClassifiedException {
		// The DE parser runs first, so a value set below wins over one it wrote to the same field.
		super.internalParseResponse(replyDoc_);
		final BaseOrder mainOrder = order.getMainReferrencedOrder();

		String value;

		value = DomHelper.getElementValueFromDocument(replyDoc_, "VALIDITY_DATE");
		if ((value != null) && (value.length() > 0)) {
			mainOrder.setValue(7, value);
		}

		value = DomHelper.getElementValueFromDocument(replyDoc_, "SECURITY_NOMINAL_AMOUNT");
		if ((value != null) && (value.length() > 0)) {
			mainOrder.setValue(3, value);
		}

		// A zero master amount is not stored, which matches fillRequest never sending zero; for
		// example, "0.00" parses to 0 and is skipped. An unparsable value is logged, and field 360
		// keeps its old value.
		value = DomHelper.getElementValueFromDocument(replyDoc_, "MASTER_SECURITY_NOMINAL_AMOUNT");
		if ((value != null) && (value.length() > 0)) {
			try {
				if (Double.parseDouble(value) != 0.0d) {
					mainOrder.setValue(360, value);
				}
			} catch (Exception e) {
				logger.log(1, e);
			}
		}

		// read dripping information from the server !
		value = DomHelper.getElementValueFromDocument(replyDoc_, "DRIPPING_QUANTITY");
		if ((value != null) && (value.length() > 0)) {
			mainOrder.setValue(293, value);
		}

		value = DomHelper.getElementValueFromDocument(replyDoc_, "ORDERMODEL");
		if ((value != null) && (value.length() > 0)) {
			mainOrder.setValue(383, value);
		}

		value = DomHelper.getElementValueFromDocument(replyDoc_, "STATUS");
		if ((value != null) && (value.length() > 0)) {
			mainOrder.setValue(1, value);
		}

		// This check reads field 8 before the reply's STOCKEXCHANGE_ID is written to the main
		// order further down, so an exchange changed by the reply does not affect it.
		if (OSGiServices.get(StockExchangeServiceDE.class)
				.isLongtermLimitStockExchange(getOrder().getValue(8))) {
			value = DomHelper.getElementValueFromDocument(replyDoc_, "LIMIT_TOKEN");
			if ((value != null) && (value.length() > 0)) {
				mainOrder.setValue(124, value);
			}
		} else {
			// Outside long-term limit exchanges, field 124 is cleared even if the reply carried a
			// token.
			mainOrder.setValue(124, null);
		}

		value = DomHelper.getElementValueFromDocument(replyDoc_, "STOCKEXCHANGE_ID");
		if ((value != null) && (value.length() > 0)) {
			mainOrder.setValue(8, value);
		}

		value = DomHelper.getElementValueFromDocument(replyDoc_, "CASH_QUOTATION");
		if ((value != null) && (value.length() > 0)) {
			mainOrder.setValue(6, value);
		}
		// in case that new order identifier is set by the oms
		value = DomHelper.getElementValueFromDocument(replyDoc_, "ORDERNO");
		// ORDERNO is applied last; a non-empty value replaces field 13 on the main order.
		if ((value != null) && (value.length() > 0)) {
			mainOrder.setValue(13, value);
		}
	}
}
