package com.brataza.brokerage.startrader.dataexchange.requests.converter;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.dataexchange.DataExchangeException;
import com.brataza.brokerage.startrader.dataexchange.requests.BaseRequest;

import org.w3c.dom.Element;

/**
 * Copies CLEARING_ACCOUNT_NUMBER into order field 9.
 */
public class ClearingAccountNumberConverter extends RequestConverter {
	public ClearingAccountNumberConverter() {
	}

	/**
	 * Gets the clearing account number from the element and sets it to the order.
	 * 
	 * @param order order to fill
	 * @param content part of the XML data
	 * @param request containing the order request
	 * @throws DataExchangeException data exchange exception
	 * @return true if element found
	 */
	@Override
	public boolean convert(BaseOrder order, Element content, BaseRequest request) throws DataExchangeException {
		boolean found = false;

		// get the clearing account number from the element:			
		String clearingAccount = BaseRequest.getValue(content, "CLEARING_ACCOUNT_NUMBER");
		// An empty string counts as absent, but whitespace such as "  " counts as found and is
		// passed on.
		found = (clearingAccount != null) && (clearingAccount.length() > 0);

		if (found) {
            // Any failure, including from get(9), becomes the wrong-value message, and the
            // original exception is dropped.
            try {
                order.get(9).setValue(clearingAccount);
            } catch (Exception e) {
                throw new DataExchangeException(BaseRequest.getTextWrongValue("CLEARING_ACCOUNT_NUMBER"));
            }
		}

		return found;
	}

	@Override
	public String getValueName() {
		return "CLEARING_ACCOUNT_NUMBER";
	}
}
