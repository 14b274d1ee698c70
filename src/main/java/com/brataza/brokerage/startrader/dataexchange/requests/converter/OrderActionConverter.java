/*
 * Accepts the order action without reading the element or changing the order, so convert always
 * reports success.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

public class OrderActionConverter extends RequestConverter {
	@Override
	public boolean convert(BaseOrder order, Element content, BaseRequest request)
			throws DataExchangeException {
		// True marks the value as found even when the element does not contain it.
		return true;
	}

	@Override
	public String getValueName() {
		// Unlike the sibling converters, this name carries a class prefix.
		return "ActiveTradingClient.ORDER_ACTION";
	}
}
