/*
 * Reports whether the request element carries a non-empty LIMIT_STOP value, without writing
 * anything into the order.
 */
package com.brataza.brokerage.startrader.dataexchange.requests.converter.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;
import com.brataza.brokerage.startrader.dataexchange.requests.converter.LimitStopConverter;

import org.w3c.dom.Element;

public class LimitStopConverterDE extends LimitStopConverter
{
	public boolean convert(BaseOrder order, Element nodeElement, BaseRequest internalRequest) throws DataExchangeException
	{
		String limitStop = BaseRequest.getValue(nodeElement, "LIMIT_STOP");

		// Both null and the empty string give false; whitespace-only text counts as present.
		return limitStop != null && limitStop.length() > 0;
	}

}
