package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

/**
 * Copies VALIDITY_DATE into order field 7 as text, unparsed.
 */
public class ValidityDateConverter extends RequestConverter {
	/**
	 * Gets the validity date from the element. If this field is filled out the
	 * value will be set to the order.
	 * 
	 * @param order to fill
	 * @param content used to get the date value
	 * @param request provides the element
	 * @throws DataExchangeException if the date can't be set to the order
	 * @return true if validity date element was found
	 */
	@Override
	public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
		boolean found = false;

		// get the date from the element:			
		String date = BaseRequest.getValue(content, "VALIDITY_DATE");
		// An empty value counts as missing, so field 7 keeps whatever it held.
		found = (date != null) && (date.length() > 0);

		if (found) {
            // Any setValue failure is reported as a wrong VALIDITY_DATE value.
            try {
                order.setValue(7, date);
            } catch (Exception e) {
                throw new DataExchangeException(BaseRequest.getTextWrongValue("VALIDITY_DATE"));
            }
		}

		return found;
	}

	@Override
	public String getValueName() {
		return "VALIDITY_DATE";
	}
}
