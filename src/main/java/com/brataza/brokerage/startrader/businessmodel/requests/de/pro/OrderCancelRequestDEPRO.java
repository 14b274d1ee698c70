/*
 * Extends the DE cancel request by appending a stock exchange OMS id and an optional element,
 * named from field 57, after the inherited content.
 */
package com.brataza.brokerage.startrader.businessmodel.requests.de.pro;

import com.brataza.brokerage.startrader.businessmodel.ATCodeTypes;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeServiceDE;
import com.brataza.brokerage.startrader.businessmodel.requests.de.OrderCancelRequestDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.extensions.xml.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class OrderCancelRequestDEPRO extends OrderCancelRequestDE {

	public OrderCancelRequestDEPRO(Order order_) {
		super(order_);
	}

	@Override
	public void fillRequest(final Document document_, final Element element_) {
		// The inherited elements come first; the ones below are appended after them.
		super.fillRequest(document_, element_);

		// fill stockexchange oms id here
		final StockExchangeServiceDE exchangeServiceDE = OSGiServices.get(StockExchangeServiceDE.class);

		CSValue omsId = exchangeServiceDE.getStockExchangeOMSId(order.get(8));
		// When the exchange service returns no OMS id for field 8, or a null-valued one, the raw
		// field 8 value is sent as STOCKEXCHANGE_ID instead.
		if ((omsId == null) || omsId.isNull()) {
			omsId = order.get(8);
		}

		DomHelper.addElement(document_, element_, "STOCKEXCHANGE_ID", omsId.getSystemValue());

		// Field 57 is converted to an element name. A null name adds nothing; otherwise field 56
		// becomes that element's content.
		final String value = OSGiServices.get(ATCodeTypes.class).toOMSTag(order
				.getValue(57));
		if (value != null) {
			DomHelper.addElement(document_, element_, value, order.getValue(56));
		}
	}
}
