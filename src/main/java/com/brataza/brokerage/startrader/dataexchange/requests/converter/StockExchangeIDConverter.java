package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

/**
 * Copies STOCKEXCHANGE_ID into order field 8 unchanged.
 */
public class StockExchangeIDConverter extends RequestConverter {
	public StockExchangeIDConverter() {
	}

	/**
	 * Gets the element stockExchangeID and if this is not empty this will be filled
	 * to the order.
	 * 
	 * @param order order to fill 
	 * @param content provides the exchange id 
	 * @param request which provides the element
	 * @throws DataExchangeException if an error occurs on setting the exchange id
	 * @return true if exchange id found in element
	 */
	@Override
	public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
		boolean found = false;

		// get the stockeExchangeID from the element:			
		String stockeExchangeID = BaseRequest.getValue(content, "STOCKEXCHANGE_ID");
		// An empty string is treated as missing and leaves field 8 untouched. Whitespace-only
		// values are still set.
		found = (stockeExchangeID != null) && (stockeExchangeID.length() > 0);

		if (found) {
            // Any exception from setValue is replaced by the wrong-value text for
            // STOCKEXCHANGE_ID.
            try {
                order.setValue(8, stockeExchangeID);
            } catch (Exception e) {
                throw new DataExchangeException(BaseRequest.getTextWrongValue("STOCKEXCHANGE_ID"));
            }
		}

		return found;
	}

	@Override
	public String getValueName() {
		return "STOCKEXCHANGE_ID";
	}
}
